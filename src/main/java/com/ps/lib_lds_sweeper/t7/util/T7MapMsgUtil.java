/*
 * Receives one robot's data-point (DP) updates and its P2P map and path data, decodes them, and
 * fans every result out to the registered MapDataListener list. DP updates enter at
 * onDpUpdate(deviceId, dps), which turns Base64 values into hex, merges them into mRobotInfo and
 * hands them to onDpUpdate(dps). That method passes the raw map to each listener, then cuts DP
 * "15" into frames, maps each frame's command to a typed callback, and parses DP "32" as a timer
 * setting. P2P maps are cached in mMapBean and delivered on the main thread, and a newly added
 * listener gets the cached map and DP state replayed. destroy unregisters everything and clears
 * the shared instance.
 */
package com.ps.lib_lds_sweeper.t7.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.PathBean;
import com.ps.app.render.lib.t6.bean.PoseAreaBean;
import com.ps.app.render.lib.t6.bean.RestrictedAreaBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.P2PManager;
import com.ps.lib_lds_sweeper.base.utils.P2PConnectCallback;
import com.ps.lib_lds_sweeper.t7.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t7.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t7.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t7.model.T7MapMsgUtilModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7MapMsgUtilPresenter;
import com.ps.lib_lds_sweeper.t7.view.T7MapMsgUtilView;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * T7 地图指令通道 解析封装
 */
public class T7MapMsgUtil extends T7MapMsgUtilPresenter<T7MapMsgUtilModel, T7MapMsgUtilView> implements T7MapMsgUtilView, P2PConnectCallback {


    /**
     * Posts P2P results to the main thread. destroy drops its pending posts and sets it to null,
     * after which onP2PData posts nothing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Every dispatch method loops over this list in insertion order, and addMapDataListener keeps
     * it free of duplicates.
     */
    private List<MapDataListener> mMapDataListeners = new ArrayList<>();
    private static volatile T7MapMsgUtil sT6MapMsgUtil;
    /**
     * Holds the last parsed non-empty map, or null when parsing failed, the map was empty or the
     * robot went offline; it is replayed to listeners as they are added.
     */
    private T6MapBean mMapBean;
    /**
     * Holds the merged DP values plus an "isOnline" entry. Later updates overwrite earlier ones,
     * and destroy does not clear it.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();

    /**
     * Double-checked creation. The field is volatile.
     */
    public static T7MapMsgUtil getInstance(Context context) {
        if (sT6MapMsgUtil == null) {
            synchronized (T7MapMsgUtil.class) {
                if (sT6MapMsgUtil == null) {
                    sT6MapMsgUtil = new T7MapMsgUtil(context);
                    LogUtils.d("getInstance :" + sT6MapMsgUtil.hashCode());
                }
            }
        }
        return sT6MapMsgUtil;
    }

    /**
     * Registers this object as its own view and as the P2P callback for CheckDevice.DEVICE_ID.
     * Because the constructor is public, an instance made outside getInstance is not the shared
     * one. The cloud-config callbacks are empty, so the config result is ignored.
     */
    public T7MapMsgUtil(Context context) {
        super(context);
        attach(this);
        P2PManager.getInstance().addP2PConnectCallback(CheckDevice.DEVICE_ID, this);
        initDevice(CheckDevice.DEVICE_ID);
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class)
                .getSweeperInstance()
                .initCloudConfig(CheckDevice.DEVICE_ID, new IThingCloudConfigCallback() {
                    @Override
                    public void onConfigError(String s, String s1) {

                    }

                    @Override
                    public void onConfigSuccess(String s) {

                    }
                });
    }

    @Override
    public T7MapMsgUtilModel initModel() {
        return new T7MapMsgUtilModel(mContext);
    }

    public boolean isP2pConnectSuccess() {
        return P2PManager.getInstance().isP2pConnectSuccess(CheckDevice.DEVICE_ID);
    }


    @Override
    public void intDevice(DeviceBean deviceBean) {
        // A null bean leaves state unchanged, and P2P is started only when the bean reports the
        // device online.
        if (deviceBean != null) {
            // the device's known state, so that a listener added later starts from it
            mRobotInfo.putAll(deviceBean.getDps());
            mRobotInfo.put("isOnline", deviceBean.getIsOnline());
            if (deviceBean.getIsOnline()) {
                connectP2P();
            }
        }
    }

    @Override
    public void onDpUpdate(String deviceId, Map<String, Object> dps) {
        // The pattern is anchored at both ends, so a value counts as hex only if the whole string
        // is hex digits. Any other value for these five DPs is Base64-decoded and rewritten in dps
        // as a hex string, so later steps and listeners see hex text.
        Pattern pattern = Pattern.compile("^[0-9a-fA-F]+$");
        Set<Map.Entry<String, Object>> entries = dps.entrySet();
        for (Map.Entry<String, Object> next : entries) {
            switch (next.getKey()) {
                case "15":
                case "32":
                case "33":
                case "34":
                case "35":
                    String msg = next.getValue().toString();
                    Matcher matcher = pattern.matcher(msg);
                    // 查找是否存在符合条件的子序列
                    if (!matcher.find()) {
                        // DP 点是 Base64编码，先解码在进行解析
                        String s = ByteUtil.encodeHexString(EncodeUtils.base64Decode(msg));
                        dps.put(next.getKey(), s);
                    }
                    break;
            }
        }
        Log.d("t6_onDpUpdate", "onDpUpdate :" + JSON.toJSON(dps));

        // The new values are merged before dispatch, so the stored state never lags behind what
        // listeners have been sent.
        mRobotInfo.putAll(dps);
        onDpUpdate(dps);
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onDpUpdate(dps);
        }
        Set<Map.Entry<String, Object>> entries = dps.entrySet();
        for (Map.Entry<String, Object> next : entries) {
            switch (next.getKey()) {
                case "15"://总流程
                    try {
                        // DP "15" can carry several frames back to back; all are cut out first and
                        // dispatched afterwards. If a frame's stated length runs past the end of
                        // data, arraycopy or a header read throws, and the catch below drops the
                        // entire value, including frames already cut.
                        byte[] data = ByteUtil.cast2Byte(next.getValue().toString());
                        List<byte[]> data_section_list = new ArrayList<>();
                        int dateIndex = 0;
                        while (dateIndex < data.length) {
                            byte[] temp = null;
                            // Frames start with 0xAA or 0xAB, masked with 0xFF because Java bytes
                            // are signed. For 0xAA, the byte after the start selects the length
                            // width: one byte at +2 gives a frame of length+4 bytes, otherwise
                            // four bytes at +2..+5 give length+7; for example, a one-byte length
                            // of 5 cuts 9 bytes. 0xAB always uses the four-byte form.
                            if ((data[dateIndex] & 0xFF) == 0xAA) {

                                int dataLengthSizeFromVersion = MsgInterface.getDataLengthSizeFromVersion(data[dateIndex + 1]);

                                if (dataLengthSizeFromVersion == 0x01) {
                                    int dataLength = ByteUtil.byteCastInt(data[dateIndex + 2]);
                                    temp = new byte[(dataLength + 4)];
                                } else {
                                    int dataLength = ByteUtil.byteCastInt(data[dateIndex + 2], data[dateIndex + 3]
                                            , data[dateIndex + 4], data[dateIndex + 5]);
                                    temp = new byte[(dataLength + 7)];
                                }
                            } else if ((data[dateIndex] & 0xFF) == 0xAB) {
                                int dataLength = ByteUtil.byteCastInt(data[dateIndex + 2], data[dateIndex + 3]
                                        , data[dateIndex + 4], data[dateIndex + 5]);
                                temp = new byte[(dataLength + 7)];
                            } else {
                                // Bytes outside a frame are skipped one at a time until the next
                                // start byte.
                                dateIndex = dateIndex + 1;
                                continue;
                            }
                            if (temp != null) {
                                System.arraycopy(data, dateIndex, temp, 0, temp.length);
                                dateIndex += temp.length;
                                data_section_list.add(temp);
                            }
                        }
                        Log.d("t6_onDpUpdate", "集合长度:" + data_section_list.size());
                        for (byte[] analyse_data : data_section_list) {
                            Log.d("t6_onDpUpdate", "集合长度:" + mGson.toJson(analyse_data));

                            // The command byte sits right after the length field: index 3 with a
                            // one-byte length, index 6 with a four-byte one. 0xAB frames keep the
                            // default width of 4, and any other width leaves cmd at 0, which
                            // matches no case below.
                            int dataLengthSize = 4;
                            if ((analyse_data[0] & 0xFF) == 0xAA) {
                                dataLengthSize = MsgInterface.getDataLengthSizeFromVersion(analyse_data[1]);
                            }
                            int cmd = 0;
                            if (dataLengthSize == 0x01) {
                                cmd = analyse_data[3] & 0xFF;
                            } else if (dataLengthSize == 0x04) {
                                cmd = analyse_data[6] & 0xFF;
                            }

                            if ((analyse_data[0] & 0xFF) == 0xAA) {
                                switch (cmd) {
                                    case 0x1B:
                                    case 0x39: // 禁扫区
                                        onRestrictedArea(RestrictedAreaBean.parseData(analyse_data));
                                        break;
                                    case 0x13: // 虚拟墙
                                        onVirtualWall(VirtualWallBean.parseDataEz(analyse_data));
                                        break;
                                    case 0x3B: // 分区
                                        onArea(AreaBean.parseData(analyse_data));
                                        break;
                                    case 0x4F: // 活跃区域
                                        onActiveArea(AreaBean.parseData(analyse_data));
                                        break;
                                    case 0x17:
                                        onPoseArea(PoseAreaBean.parseData(analyse_data));
                                        break;
                                    case 0x1D: // 划分区域
                                        // The status byte is the first data byte; only 0x01 counts
                                        // as success, and any other value is passed on as the
                                        // failure status.
                                        byte status = analyse_data[ByteUtil.getDataStartIndex(analyse_data)];
                                        if (status == 0x01) {
                                            onSplitAutoAreaSuccess(status);
                                        } else {
                                            onSplitAutoAreaFail(status);
                                        }
                                        break;
                                    case 0x1F: // 合并区域，随后也按重置区域处理
                                        byte status0x1f = analyse_data[ByteUtil.getDataStartIndex(analyse_data)];
                                        if (status0x1f == 0x01) {
                                            onMergeAutoAreaSuccess(status0x1f);
                                        } else {
                                            onMergeAutoAreaFail(status0x1f);
                                        }
                                    case 0x21: // 重置区域
                                        // This case is also reached from 0x1F, so a successful
                                        // merge re-reads the same status byte and fires a reset
                                        // success with the merge frame as well.
                                        if (analyse_data[ByteUtil.getDataStartIndex(analyse_data)] == 0x01) {
                                            onResetAutoAreaSuccess(analyse_data);
                                        } else {
                                            onResetAutoAreaFail(analyse_data);
                                        }
                                        break;
                                    case 0x23: // 设置清扫模式
                                        onSetAutoAreaCleanModeSuccess(analyse_data);
                                        break;
                                    case 0x25: // 修改分区名称
                                        onSetAutoAreaNameSuccess(analyse_data);
                                        break;
                                    case 0x27: // 修改分区顺序
                                        onSetAutoAreaCleanOrderSuccess(analyse_data);
                                        break;
                                }
                            } else if ((analyse_data[0] & 0xFF) == 0xAB) {
                                switch (cmd) {
                                    // In 0xAB frames the result byte is at index 7, right after
                                    // the command at 6. Save treats only 0x01 as success, while
                                    // delete and use below treat only 0x00 as failure, so any
                                    // non-zero byte counts as success there.
                                    case 0x2B: // 保存地图
                                        byte a = analyse_data[7];
                                        if (a == 0x01) {
                                            onSaveMapSuccess();
                                        } else {
                                            onSaveMapFail(a);
                                        }
                                        break;
                                    case 0x2D: // 删除地图
                                        if (analyse_data[7] == 0x00) {
                                            onDeleteMapFail();
                                        } else {
                                            onDeleteMapSuccess();
                                        }
                                        break;
                                    case 0x2F:
                                        if (analyse_data[7] == 0x00) {
                                            onUseMapFail();
                                        } else {
                                            onUseMapSuccess();
                                        }
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "32":
                    try {
                        // Any parse or listener exception for the timer DP is swallowed, so
                        // listeners simply get no callback.
                        SetTimerCleanBean setTimerCleanBean = SetTimerCleanBean.parseData(ByteUtil.cast2Byte(next.getValue().toString()));
                        onSetTimerCleanSuccess(setTimerCleanBean);
                    } catch (Exception ignored) {

                    }
                    break;
            }
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Acts only when online differs from the flag T7Util.isOnline reads from mRobotInfo, so
        // repeated reports of the same state send nothing. The flag is stored before listeners
        // hear of it through a one-entry map; "isOnline" matches no parse case, so it only reaches
        // listeners' onDpUpdate.
        if (T7Util.isOnline(mRobotInfo) != online) {
            Map<String, Object> map = new HashMap<>();
            map.put("isOnline", online);
            mRobotInfo.put("isOnline", online);
            onDpUpdate(map);
            // Going online starts P2P; going offline drops the cached map so later listeners are
            // not replayed an old one.
            if (online) {
                connectP2P();
            } else {
                mMapBean = null;
            }
        }
    }

    @Override
    public void onP2PData(SweeperP2PBean bean) {
        String data = bean.getData();
        // Type 0 is a map and type 1 a path; other types are ignored.
        switch (bean.getType()) {
            case 0: // 地图
                try {
                    // A map that fails to parse or is empty is stored as null, and listeners are
                    // still notified with that null.
                    mMapBean = T6MapBean.parseData(data);
                    if (T7Util.mapIsEmpty(mMapBean)) {
                        mMapBean = null;
                    }
                } catch (Exception e) {
                    mMapBean = null;
                }
                if (mHandler != null) {
                    // The posted task reads mMapBean when it runs, not when it is posted, so a
                    // newer map parsed in between is what listeners receive.
                    mHandler.post(() -> {
                        for (MapDataListener mapDataListener : mMapDataListeners) {
                            mapDataListener.onSweeperMapData(mMapBean);
                        }
                    });
                }
                break;
            case 1: // 轨迹
                // Unlike the map case, a path parse exception is not caught here and leaves this
                // method.
                PathBean pathBean = PathBean.parseData(data);
                if (mHandler != null) {
                    mHandler.post(() -> {
                        for (MapDataListener mapDataListener : mMapDataListeners) {
                            mapDataListener.onSweeperMapPath(pathBean);
                        }
                    });
                }
                break;
        }
    }

    /**
     * This and every on... method down to connectDeviceByP2PSuccess forwards its argument
     * unchanged to each listener in insertion order. Nothing is cached, so a listener added
     * afterwards never receives these events.
     */
    @Override
    public void onVirtualWall(List<VirtualWallBean> virtualWallBeans) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onVirtualWall(virtualWallBeans);
        }
    }

    @Override
    public void onPoseArea(List<AreaBean> areaBeans) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onPoseArea(areaBeans);
        }
    }

    @Override
    public void onRestrictedArea(List<AreaBean> restrictedAreaBeans) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onRestrictedArea(restrictedAreaBeans);
        }
    }

    @Override
    public void onArea(List<AreaBean> areaBeans) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onArea(areaBeans);
        }
    }

    @Override
    public void onActiveArea(List<AreaBean> areaBeans) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onActiveArea(areaBeans);
        }
    }

    @Override
    public void onSplitAutoAreaSuccess(byte status) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSplitAutoAreaSuccess(status);
        }
    }

    @Override
    public void onSplitAutoAreaFail(byte status) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSplitAutoAreaFail(status);
        }
    }

    @Override
    public void onMergeAutoAreaSuccess(byte status) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onMergeAutoAreaSuccess(status);
        }
    }

    @Override
    public void onMergeAutoAreaFail(byte status) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onMergeAutoAreaFail(status);
        }
    }

    @Override
    public void onSetAutoAreaCleanModeSuccess(byte[] data) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSetAutoAreaCleanModeSuccess(data);
        }
    }

    @Override
    public void onSetAutoAreaCleanOrderSuccess(byte[] data) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSetAutoAreaCleanOrderSuccess(data);
        }
    }

    /**
     * Reached from the "32" branch inside its try, so an exception thrown by a listener here is
     * swallowed as well.
     */
    @Override
    public void onSetTimerCleanSuccess(SetTimerCleanBean setTimerCleanBean) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSetTimerCleanSuccess(setTimerCleanBean);
        }
    }

    @Override
    public void onResetAutoAreaSuccess(byte[] data) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onResetAutoAreaSuccess(data);
        }
    }

    @Override
    public void onResetAutoAreaFail(byte[] data) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onResetAutoAreaFail(data);
        }
    }

    @Override
    public void onSetAutoAreaNameSuccess(byte[] data) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSetAutoAreaNameSuccess(data);
        }
    }

    @Override
    public void onUseMapSuccess() {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onUseMapSuccess();
        }
    }

    @Override
    public void onUseMapFail() {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onUseMapFail();
        }
    }

    @Override
    public void onDeleteMapSuccess() {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onDeleteMapSuccess();
        }
    }

    @Override
    public void onDeleteMapFail() {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onDeleteMapFail();
        }
    }

    @Override
    public void onSaveMapSuccess() {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSaveMapSuccess();
        }
    }

    @Override
    public void onSaveMapFail(byte status) {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.onSaveMapFail(status);
        }
    }

    @Override
    public void connectDeviceByP2PFail() {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.connectDeviceByP2PFail();
        }
    }

    @Override
    public void connectDeviceByP2PSuccess() {
        for (MapDataListener mapDataListener : mMapDataListeners) {
            mapDataListener.connectDeviceByP2PSuccess();
        }
    }

    /**
     * Ignores null and any listener already registered. A new listener is immediately given the
     * cached map, if there is one, and the stored DP state, so it starts from the current state
     * without waiting for the next update. The replay passes the mRobotInfo map itself rather than
     * a copy.
     */
    public void addMapDataListener(MapDataListener mapDataListener) {
        if (mapDataListener != null && !mMapDataListeners.contains(mapDataListener)) {
            mMapDataListeners.add(mapDataListener);
            if (mMapBean != null) {
                mapDataListener.onSweeperMapData(mMapBean);
            }
            if (!mRobotInfo.isEmpty()) {
                mapDataListener.onDpUpdate(mRobotInfo);
            }
        }
    }

    /**
     * Sends the cached map straight to the given listener, even when the map is null and whether
     * or not the listener is registered; a null listener throws.
     */
    public void getMapBean(MapDataListener mapDataListener){
        mapDataListener.onSweeperMapData(mMapBean);
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    public void removeMapDataListener(MapDataListener mapDataListener) {
        if (mapDataListener != null) {
            mMapDataListeners.remove(mapDataListener);
        }
    }

    /**
     * Called when the device bean or a status change reports the robot online.
     */
    public void connectP2P() {
        // Connects the robot at once, ahead of the devices queued in P2PManager
        P2PManager.getInstance().connectDeviceByP2P(CheckDevice.DEVICE_ID);
    }

    /**
     * Does nothing once the static field is null. Clearing that field makes the next getInstance
     * build a new object, and removing handler callbacks discards map and path posts that have not
     * run yet. mRobotInfo and mMapBean are left as they are.
     */
    public void destroy() {
        if (sT6MapMsgUtil != null) {
            LogUtils.d("destory :" + this.hashCode());
            mMapDataListeners.clear();
            P2PManager.getInstance().removeP2PConnectCallback(CheckDevice.DEVICE_ID, this);
            sT6MapMsgUtil = null;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            detach();
        }
    }

}
