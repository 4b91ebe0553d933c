/*
 * Wraps the default EventBus for the app's screens and services. Subscribers register and
 * unregister through guarded helpers, and senders post a fresh EventMessage carrying an integer
 * tag, an optional string type and an optional payload. EventBus dispatches by class, and the
 * message's type parameter is erased, so every subscriber to EventMessage receives every post and
 * must branch on getTag(), and for tag 1007 also on getType(). The integer constants form the tag
 * set and are all distinct; that is what lets a subscriber tell events apart.
 */
package com.ps.lib_lds_sweeper.m7.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber))
            EventBus.getDefault().register(subscriber);
    }

    /**
     * Mirrors register: only an object EventBus currently holds is removed, so a second call, or a
     * call before any register, does nothing.
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber))
            EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Builds a new message for each post, so two events never share one envelope. Type stays null,
     * and each subscriber receives the message on the thread its ThreadMode selects, not
     * necessarily the caller's.
     */
    public static <T> void sendEventMsg(int tag, T model) {
        EventMessage<T> eventMessage = new EventMessage<>();
        eventMessage.setTag(tag);
        eventMessage.setModle(model);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Tag-only form: getModle() returns null on the receiving side, so subscribers for these tags
     * must not expect a payload.
     */
    public static <T> void sendEventMsg(int tag) {
        EventMessage<T> eventMessage = new EventMessage<>();
        eventMessage.setTag(tag);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Always tags with 1007, the same value as EVENT_BLUETOOTH_CONNECT_AND_SENDING_DATA, and puts
     * the command name in type. A subscriber for that tag switches on getType(), for example
     * against the TOOTHBRUSH_ strings, then casts getModle() to that command's payload.
     */
    public static <T> void sendBlueToothEventMsg(String type, T model) {
        EventMessage<T> eventMessage = new EventMessage<>();
        eventMessage.setType(type);
        eventMessage.setTag(1007);
        eventMessage.setModle(model);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Command names for the type field. Receivers compare them as exact strings, so changing a
     * value breaks every receiver that checks it.
     */
    public static final String TOOTHBRUSH_READBRUSHTIME = "readBrushTime";
    public static final String TOOTHBRUSH_SETWAIT = "setWait";
    public static final String TOOTHBRUSH_SYNMODE = "synMode";
    public static final String TOOTHBRUSH_UNBIND = "unbind";
    public static final String TOOTHBRUSH_READWAIT = "readWait";
    public static final String TOOTHBRUSH_SYNTIME = "synTime";
    public static final String TOOTHBRUSH_SETSPLASH = "setSplash";
    public static final String TOOTHBRUSH_READSPLASH = "readSplash";
    public static final String TOOTHBRUSH_READMODEL = "readModel";
    public static final String TOOTHBRUSH_BATTERY = "battery";
    public static final String TOOTHBRUSH_RESET = "reset";
    public static final String TOOTHBRUSH_BATTERYCIRCLE = "batteryCircle";
    public static final String TOOTHBRUSH_READVOICE = "readVoice";
    public static final String TOOTHBRUSH_TIME = "time";
    public static final String TOOTHBRUSH_SETMODEL = "setModel";
    public static final String TOOTHBRUSH_GETBRUSHTIME = "getBrushTime";


    /**
     * Tags in this block run consecutively from 1000 to 1081. A new tag needs a number not used
     * anywhere in the class, because two events sharing a tag would reach each other's handlers.
     */
    public static final int EVENT_SEND_INFORM = 1000; // 获取设备信息
    public static final int EVENT_SEND_PARAME = 1001; // 获取设备参数
    public static final int EVENT_BLUETOOTH_BINDING_SUCCESS = 1002; // 蓝牙绑定成功
    public static final int EVENT_SEND_INFORM_TUTA = 1003; // 图塔下发
    public static final int EVENT_SEND_INFORM_TUTA_ALTERNAME = 1004; // 图塔改昵称发送
    public static final int EVENT_SYSTEM_SETTING_UPDATE_NICKNAME = 1005;// 修改昵称
    public static final int EVENT_SEND_INFORM_BLUETOOTH_SEARCH = 1006; // 蓝牙搜索
    public static final int EVENT_BLUETOOTH_CONNECT_AND_SENDING_DATA = 1007; // 蓝牙连接
    public static final int EVENT_SEND_REFRESHDAY_DATA = 1008; // 刷新当日数据
    public static final int EVENT__BLUETOOTH_REFRESH_TODAY_DATA = 1009; // 蓝牙刷新清扫数据
    public static final int EVENT_SEND_REFRESH_ADDPLAN = 1010; // 刷新AddPlan
    public static final int EVENT_SEND_REFRESH_UPDATE_PLAN = 1011; // 刷新修改计划
    public static final int EVENT_SEND_REFRESH_DELETE_PLAN = 1012; // 刷新删除计划
    public static final int EVENT_SEND_WITHOUT_ORDER_TIME = 1013;
    public static final int EVENT_SEND_WITHOUT_ORDER_RESET = 1014;
    public static final int EVENT_SEND_WITHOUT_ORDER_WAIT_Y = 1015;
    public static final int EVENT_SEND_WITHOUT_ORDER_WAIT_N = 1016;
    public static final int EVENT_SEND_WITHOUT_ORDER_SPLASH_Y = 1017;
    public static final int EVENT_SEND_WITHOUT_ORDER_SPLASH_N = 1018;
    public static final int EVENT_SEND_WITHOUT_ORDER_READSPLASH = 1019;
    public static final int EVENT_SEND_WITHOUT_ORDER_READWAIT = 1020;
    public static final int EVENT_SEND_WITHOUT_ORDER_READVOICE = 1021; // 提示音
    public static final int EVENT_SEND_WITHOUT_ORDER_SETMODEL = 1022;
    public static final int EVENT_SEND_WITHOUT_UNDIND = 1023;
    public static final int EVENT_SEND_WITHOUT_PLANID = 1024;  // 获取最新计划列表
    public static final int EVENT_SEND_BLUETOOTH_SEARCH_STOP = 1025;//关闭蓝牙扫描
    public static final int EVENT_SEND_BLUETOOTH_SEARCH_ASSIGN_FIND = 1026;
    public static final int EVENT_SEND_BLUETOOTH_SEARCH_ASSIGN_STOP = 1027;
    public static final int EVENT_SEND_INFORM_TUTA_ALTERNAME_SUCCESS = 1028;//修改昵称成功
    public static final int EVENT_SEND_WIFI_STATE_DISABLED = 1029;
    public static final int EVENT_SEND_WIFI_STATE_ENABLED = 1030; // wifi状态改变事件
    public static final int EVENT_SEND_INFORM_TUTA_WORK = 1031; // 工作模式发送
    public static final int EVENT_SEND_INFORM_LDS_WORK = 1032; // 工作模式切换成功事件
    public static final int EVENT_SEND_INFORM_CLOSE_BUY = 1033; // 关闭购买事件
    public static final int EVENT_SEND_INFORM_WORK_STATU = 1034;
    public static final int EVENT_SEND_INFORM_NETWORK = 1035; // 网络监听事件
    public static final int EVENT_SEND_INFORM_BINDSN = 1036; // 绑定成功更新
    public static final int EVENT_SEND_INFORM_WIFIOFF = 1037; // 无网离线
    public static final int EVENT_SEND_INFORM_VOL = 1038; // 音量
    public static final int EVENT_SEND_INFORM_DEV = 1039; // 网络离线更新
    public static final int EVENT_CLOSE_SCREEN = 1040; //关闭界面的event
    public static final int WIFI_PASS_ERROR = 1041;
    public static final int WIFI_PASS_CORRECT = 1042;  // 网络配网密码正确的event
    public static final int WIFI_STRENGTHS = 1043;//发送强度event
    public static final int EVENT_LOG_OUT = 1044;//发送注销的Event
    public static final int EVENT_UNBIND = 1045;//发送解绑的Event
    public static final int DELET_EVENT = 1046;//发送删除Event
    public static final int FINISH_PAGE = 1047;
    public static final int DELETE_SHARE_DEVICE = 1048; //删除分享设备
    public static final int RESET_PASSWORD_SUCCESS = 1049;
    public static final int REFRESH_PAGE = 1050;
    public static final int UNBINGDING_WIFI = 1051;
    public static final int REVOKE_UNBINGING = 1052;
    public static final int UNBINDING_DEVICE = 1053;
    public static final int LDS_EXIT_MAIN = 1054;
    public static final int LDS_CHANNEL_INACTIVE = 1055;
    public static final int TOOTHBRUSH_OFF_CONNECT = 1056;
    public static final int LDS_MAPREDUCTION_FINISH = 1057;
    public static final int NETWORK_SPEED = 1058;  //手机当前网速
    public static final int EVENT_SEND_INFORM_BINDSN_NETWORK_ERROR = 1059;
    public static final int EVENT_SEND_LDS_VOL = 1060;
    public static final int EVENT_COOKER_MENU_TAG = 1061;
    public static final int EVENT_COOKER_MY_MENU_TAG = 1062;
    public static final int EVENT_COOKER_START = 1063;
    public static final int EVENT_COOKER_REULTSCHEMA = 1064;
    public static final int EVENT_COOKER_APPOINTMENT = 1065;
    public static final int EVENT_LDS_UPDATA_FILE = 1066;
    public static final int EVENT_LDS_DRAW_MAP = 1067;
    public static final int EVENT_COOKER_RESTART = 1068;
    public static final int EVENT_M7_UNBIND = 1069;
    public static final int EVENT_APP_TO_ALEXA_SUC = 1070;
    public static final int EVENT_M7_MAP_TAG = 1071;
    public static final int EVENT_SEND_INFORM_D5S_CMD = 1072;
    public static final int EVENT_SEND_INFORM_D5S_CHARGEGO = 1073;
    public static final int EVENT_SEND_INFORM_D5S_SPRIAL = 1074;
    public static final int EVENT_SEND_INFORM_D5S_SENSOR_RESET = 1075;
    public static final int EVENT_SEND_INFORM_D5S_FILTER_RESET = 1076;
    public static final int EVENT_SEND_INFORM_D5S_EDGE_BRUSH_RESET = 1077;
    public static final int EVENT_SEND_INFORM_D5S_MAIN_BRUSH_RESET = 1078;
    public static final int EVENT_SEND_INFORM_TY_DATA_RECEIVE = 1079;
    public static final int EVENT_SEND_INFORM_TY_DATA_SEND = 1080;
    public static final int EVENT_SEND_INFORM_D5S_FAN = 1081;
    /**
     * This group is not in numeric order: 1089 to 1103 are scattered across the lines. Scan all of
     * it before choosing a new value.
     */
    public static final int EVENT_TY_DUSTOLLECTION = 1094;
    public static final int EVENT_TY_VOLUME = 1092;
    public static final int EVENT_TY_LIGHT = 1093;

    public static final int EVENT_TY_MCU_VERSION_QUERY = 1091;
    public static final int EVENT_TY_OTA_UPGRADE_MCU = 1090;
    public static final int EVENT_TY_DPDATA = 1095;
    public static final int EVENT_TY_MCU_OTA = 1097;
    public static final int TUYA_REMOVE_DEVICE = 1096;
    public static final int EVENT_TY_MCU_OTA_PASS = 1098;
    public static final int EVENT_TY_MCU_OTA_PROGRESS = 1100;
    public static final int EVENT_TY_MCU_OTA_NOTPASS = 1099;
    public static final int EVENT_TY_DP = 1101;
    public static final int EVENT_TY_MAP_DELETE = 1102;
    public static final int EVENT_TY_SWEEPER_CURRENT = 1103;
    public static final int EVENT_GET_TY_MAPDATA = 1089;
    /**
     * These tags use the 9000 range plus 9999, and the number in each name is not its value; for
     * example EVENT_RAW21004 posts as 9000. Subscribers must compare against the constant.
     */
    public static final int EVENT_RAWTIMEOUT= 9999;
    public static final int EVENT_RAW30000_OK = 9005;
    public static final int EVENT_RAW30000_NO = 9006;
    public static final int EVENT_RAW21004 = 9000;
    public static final int EVENT_RAW21003 = 9001;
    public static final int EVENT_RAW20002 = 9003;
    public static final int EVENT_RAW21025 = 9012;
    public static final int EVENT_RAW21030 = 9002;
    public static final int EVENT_RAW21019 = 9004;
    public static final int EVENT_RAW21024 = 9007;
    public static final int EVENT_RAW21002 = 9008;
    public static final int EVENT_RAW21001 = 9009;
    public static final int EVENT_RAW21015 = 9010;
    public static final int EVENT_RAW21016 = 9011;

    /**
     * Mutable envelope built by the send methods. It has no equals, so receivers identify it only
     * by tag and type.
     */
    public static class EventMessage<T> {
        /**
         * Boxed so that an unset tag can be told apart from a real value.
         */
        private Integer tag;
        private String type;
        /**
         * Payload; null after the tag-only sendEventMsg.
         */
        private T modle;

        public int getTag() {
            // A message whose tag was never set, or was set to null, reports -1. That value
            // matches none of the constants, so the message falls through every tag check instead
            // of failing on unboxing.
            return this.tag == null ? -1 : this.tag;
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTag(Integer tag) {
            this.tag = tag;
        }

        public T getModle() {
            return this.modle;
        }

        public void setModle(T modle) {
            this.modle = modle;
        }
    }
}
