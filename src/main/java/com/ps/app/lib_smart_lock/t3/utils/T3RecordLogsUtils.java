/*
 * Turns lock log beans into display data: it merges newly fetched logs into a list that is already
 * shown, regroups them by calendar day, and builds a readable line of text for each log or alarm
 * entry. The public filterData calls the private getSortListWithTime, which drops old day headers,
 * groups entries by day, inserts a fresh header bean with logId "0" before each group and marks
 * the first and last entry of each group. getRecordName and getAlarmRecordName pick a localized
 * template from the log type and fill it with user names, unlock names or values parsed from the
 * bean's JSON data. getRecordName also reads the static T3MainActivity.lockUserBean to tell
 * whether a participant in a two-person unlock is the current user.
 */
package com.ps.app.lib_smart_lock.t3.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.TimeUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.activity.T3MainActivity;
import com.ps.app.lib_smart_lock.t3.bean.LogsListBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers and no state of its own; the one shared state it reads is
 * T3MainActivity.lockUserBean.
 */
public class T3RecordLogsUtils {


    /**
     * Merges list into sourceList and returns sourceList itself, so any holder of that list sees
     * the new content. The beans in list and sourceList are changed in place: their start and end
     * flags are rewritten.
     */
    public static List<LogsListBean.LogsInfoBean> filterData(List<LogsListBean.LogsInfoBean> sourceList,List<LogsListBean.LogsInfoBean> list){
        // On the first load, nothing is merged and the incoming beans are grouped straight into
        // the empty sourceList.
        if(sourceList.size()==0){
            sourceList.addAll(getSortListWithTime(list));
            return sourceList;
        }else {
            // Works on a copy, so sourceList is not read while it is being rebuilt. The copy still
            // holds the old header beans with logId "0", but getSortListWithTime skips them and
            // builds new headers.
            List<LogsListBean.LogsInfoBean> newList=new ArrayList<>();
            newList.addAll(sourceList);
            for (LogsListBean.LogsInfoBean logsInfoBean : list) {
                // contains uses LogsInfoBean.equals, so what counts as a duplicate depends on that
                // class. With identity equality, only the very same instance would be skipped.
                if(!newList.contains(logsInfoBean)){
                    newList.add(logsInfoBean);
                }
            }
            // Rebuilds all headers and start/end flags from the merged list, because adding
            // entries can change which entry is first or last in a day.
            List<LogsListBean.LogsInfoBean> addList = getSortListWithTime(newList);
            // The clear must come after the regrouping: addList is a separate list, so sourceList
            // can be emptied and refilled without losing data.
            sourceList.clear();
            sourceList.addAll(addList);
            return sourceList;
        }
    }

    /**
     * Produces a flat list of this shape: a header, that day's entries, the next header, and so
     * on. Days appear in the order in which each one is first met in arr, and entries keep their
     * input order inside a day. No sorting by time happens here, so arr must already be in the
     * wanted order.
     */
    private static List<LogsListBean.LogsInfoBean> getSortListWithTime(List<LogsListBean.LogsInfoBean> arr){
        List<LogsListBean.LogsInfoBean> list = new ArrayList<>();
        Map<String, List<LogsListBean.LogsInfoBean>> map = new LinkedHashMap<>();
        for (LogsListBean.LogsInfoBean bean : arr) {
            // Header beans carry logId "0". They are skipped so that regrouping a list that
            // already has headers does not nest or duplicate them.
            if(TextUtils.equals(bean.getLogId(),"0")){
                continue;
            }
            // The day key has the form yyyy/MM/dd, so two logs at different hours of the same
            // calendar day share one group. The key is also the text shown in the header.
            String key = TimeUtils.millis2String(bean.getTime(),"yyyy/MM/dd");
            List<LogsListBean.LogsInfoBean> arrayList = map.get(key);
            // On the first entry of a day, a new group is created holding that entry. Later
            // entries of the same day are appended to it.
            if(arrayList==null){
                arrayList =new ArrayList<>();
                arrayList.add(bean);
                map.put(key, arrayList);
            }else {
                arrayList.add(bean);
            }
        }
        // LinkedHashMap iteration follows insertion order, which keeps the day order described
        // above.
        for (Map.Entry<String, List<LogsListBean.LogsInfoBean>> next : map.entrySet()) {
            List<LogsListBean.LogsInfoBean> value =next.getValue();
            if(value.isEmpty()){
                continue;
            }
            // A synthetic header bean: logId "0" marks it as a header for later passes, and
            // unlockName carries the day string to be displayed.
            LogsListBean.LogsInfoBean bean = new LogsListBean.LogsInfoBean();
            bean.setLogId("0");
            bean.setUnlockName(next.getKey());
            Log.d("ldjslfdsf",next.getKey());
            list.add(bean);
            // Marks group boundaries. For a day with 3 entries the flags are (start,not end), (not
            // start,not end), (not start,end). A day with a single entry gets both start and end
            // set to true.
            for(int i = 0; i < value.size(); i++){
                LogsListBean.LogsInfoBean logsInfo = value.get(i);
                if(i==0){
                    logsInfo.setStart(true);
                }else {
                    logsInfo.setStart(false);
                }
                if(i==value.size()-1){
                    logsInfo.setEnd(true);
                }else {
                    logsInfo.setEnd(false);
                }
                list.add(logsInfo);
            }
        }
        return list;
    }

    /**
     * 报警记录名字
     */
    public static String getAlarmRecordName(Context context,String alarmType) {
        String name = "";
        if (alarmType == null) return name;
        switch (alarmType) {
            case "wrong_finger":
                name = context.getString(R.string.lib_smart_lock_t1_a_01_32);
                break;

            case "defense":
                name = context.getString(R.string.lib_smart_lock_t1_a_01_45);
                break;
            case "pry":
                name = context.getString(R.string.lib_smart_lock_t1_a_01_40);
                break;
            case "key_in":
                name = context.getString(R.string.lib_smart_lock_t1_a_01_41);
                break;
            case "wrong_card":
                name = context.getString(R.string.lib_smart_lock_t1_a_01_34);
                break;
            case "unclosed_time":
                name = context.getString(R.string.lib_smart_lock_t1_a_01_38);
                break;
            case "tongue_bad":
                name = context.getString(R.string.lib_smart_lock_t1_a_01_36);
                break;
            case "wrong_face":
                name = context.getString(R.string.lib_smart_lock_t1_a_01_35);
                break;
            case "low_battery":
                name = context.getString(R.string.lib_smart_lock_t1_a_01_42);
                break;
            case "wrong_password":
                name = context.getString(R.string.lib_smart_lock_t1_a_01_33);
                break;
            case "power_off":
                name = context.getString(R.string.lib_smart_lock_t1_a_01_43);
                break;
            case "shock":
                name = context.getString(R.string.lib_smart_lock_t1_a_01_44);
                break;
            case "too_hot":
                name = context.getString(R.string.lib_smart_lock_t1_a_01_37);
                break;
            case "tongue_not_out":
                name = context.getString(R.string.lib_smart_lock_t1_a_12_09);
                break;
        }
        return name;
    }

    /**
     * Returns its argument unchanged. Every user name that getRecordName formats passes through
     * here, so changing how names are shown can be done in this one place.
     */
    public static String getTextSubstring5(String string) {
        return string;
    }

    /**
     * 记录名字
     */
    public static String getRecordName(Context context, LogsListBean.LogsInfoBean logsInfoBean) {
        // Starts as the bean's JSON text. Any unknown log type, and any branch whose data check
        // fails (wrong array size, empty data), therefore returns the raw JSON instead of a label.
        String name = JSON.toJSONString(logsInfoBean);
        String currentNickName = logsInfoBean.getUserName();
        // getLogType must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (logsInfoBean.getLogType()) {


            case "lock_record"://开锁记录
            {
                name = context.getString(R.string.lib_smart_lock_t1_a_11_94);
                break;
            }
            // Sets the generic alarm label first. Five known data codes then replace it with a
            // specific label; any other data value keeps the generic one.
            case "alarm_lock"://报警信息
            {
                name = context.getString(R.string.lib_smart_lock_t1_a_11_52);
                String data = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data)) {
                    switch (data) {
                        case "wrong_password"://密码错误
                        {
                            name = context.getString(R.string.lib_smart_lock_t1_a_01_33);
                            break;
                        }
                        case "wrong_card"://卡片错误
                        {
                            name = context.getString(R.string.lib_smart_lock_t1_a_01_34);
                            break;
                        }
                        case "low_battery"://电池低电量
                        {
                            name = context.getString(R.string.lib_smart_lock_t1_a_01_42);
                            break;
                        }
                        case "wrong_finger"://指纹错误
                        {
                            name = context.getString(R.string.lib_smart_lock_t1_a_01_32);
                            break;
                        }
                        case "tongue_not_out"://舌头未弹出
                        {
                            name = context.getString(R.string.lib_smart_lock_t1_a_12_09);
                            break;
                        }
                    }
                }
                break;
            }
            case "unlock_ble"://蓝牙锁开锁
            {
                // For the current user, the fixed string lib_smart_lock_t1_a_02_05 fills the
                // template in place of a name. For others, an empty nickname selects a separate
                // template that has no name slot.
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_43), context.getString(R.string.lib_smart_lock_t1_a_02_05));
                } else {
                    if (TextUtils.isEmpty(currentNickName)) {
                        name = context.getString(R.string.lib_smart_lock_t1_a_11_76);
                    } else {
                        name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_43), getTextSubstring5(currentNickName));
                    }
                }
                break;
            }
            case "timer_opened"://定时开机
            {
                name = context.getString(R.string.lib_smart_lock_t1_a_11_57);
                break;
            }
            case "door_opened"://开门
            {
                name = context.getString(R.string.lib_smart_lock_t1_a_11_55);
                break;
            }
            // Phone and voice remote unlocks share one template. Unlike unlock_ble there is no
            // empty-name branch here, and String.format renders a null nickname as the text
            // "null".
            case "unlock_phone_remote"://手机远程开门
            case "unlock_voice_remote"://语音远程开门
            {
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_54), context.getString(R.string.lib_smart_lock_t1_a_02_05));
                } else {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_54), getTextSubstring5(currentNickName));
                }
                break;
            }
            case "remote_voice_pwd_setting"://远程语音密码设置
            {
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_95), context.getString(R.string.lib_smart_lock_t1_a_02_05));
                } else {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_95), getTextSubstring5(currentNickName));
                }
                break;
            }
            case "open_inside"://从内部开门
            {
                name = context.getString(R.string.lib_smart_lock_t1_a_11_56);
                break;
            }
            case "timer_closed"://定时关机
            {
                name = context.getString(R.string.lib_smart_lock_t1_a_11_58);
                break;
            }
            case "hijack"://劫持开锁
            {
                name = context.getString(R.string.lib_smart_lock_t1_a_11_53);
                break;
            }
            case "dev_communication_module_add"://添加通讯模块成功
            {

                name = context.getString(R.string.lib_smart_lock_t1_a_11_59);
                break;
            }

            case "unlock_dynamic"://动态密钥开锁
            {
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_45), context.getString(R.string.lib_smart_lock_t1_a_02_05));
                } else {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_45), T3RecordLogsUtils.getTextSubstring5(currentNickName));
                }
                break;
            }
            case "unlock_key"://钥匙开锁
            {
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_49), context.getString(R.string.lib_smart_lock_t1_a_02_05));
                } else {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_49), T3RecordLogsUtils.getTextSubstring5(currentNickName));
                }
                break;

            }
            case "unlock_double"://双人同开
            {
                name = context.getString(R.string.lib_smart_lock_t1_a_11_50);
                break;
            }
            case "unlock_double_kit"://双人同开
            {
                // Needs exactly two participant entries. Any other count, or null, leaves name as
                // the bean's JSON.
                List<LogsListBean.LogsInfoBean.UnionUnlockInfoBean> unionUnlockInfo = logsInfoBean.getUnionUnlockInfo();
                if (unionUnlockInfo != null && unionUnlockInfo.size() == 2) {
                    LogsListBean.LogsInfoBean.UnionUnlockInfoBean unionUnlockInfoBean1 = unionUnlockInfo.get(0);
                    LogsListBean.LogsInfoBean.UnionUnlockInfoBean unionUnlockInfoBean2 = unionUnlockInfo.get(1);
                    String userName1 = unionUnlockInfoBean1.getUserName();
                    String userName2 = unionUnlockInfoBean2.getUserName();
                    // Reads the static current-user bean. If it is null, both participants are
                    // shown by their stored user names, even when one of them is the current user.
                    if (T3MainActivity.lockUserBean != null) {
                        if (TextUtils.equals(T3MainActivity.lockUserBean.getUserId(), unionUnlockInfoBean1.getUserId())) {
                            userName1 = context.getString(R.string.lib_smart_lock_t1_a_02_05);
                        }
                        if (TextUtils.equals(T3MainActivity.lockUserBean.getUserId(), unionUnlockInfoBean2.getUserId())) {
                            userName2 = context.getString(R.string.lib_smart_lock_t1_a_02_05);
                        }
                    }

                    // Fills the template with four values in this order: first user, first unlock
                    // name, second user, second unlock name.
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_51), getTextSubstring5(userName1), unionUnlockInfoBean1.getUnlockName(), getTextSubstring5(userName2), unionUnlockInfoBean2.getUnlockName());
                }

                break;
            }
            // Card, fingerprint and password unlocks all use template 11_48, with the actor
            // followed by the bean's unlock name.
            case "unlock_card"://卡片开门
            {
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_48), context.getString(R.string.lib_smart_lock_t1_a_02_05), logsInfoBean.getUnlockName());
                } else {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_48), getTextSubstring5(currentNickName), logsInfoBean.getUnlockName());
                }
                break;
            }
            case "unlock_fingerprint"://指纹开门
            {
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_48), context.getString(R.string.lib_smart_lock_t1_a_02_05), logsInfoBean.getUnlockName());
                } else {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_48), getTextSubstring5(currentNickName), logsInfoBean.getUnlockName());
                }
                break;

            }
            case "unlock_password"://密码开门
            {
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_48), context.getString(R.string.lib_smart_lock_t1_a_02_05), logsInfoBean.getUnlockName());
                } else {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_48), getTextSubstring5(currentNickName), logsInfoBean.getUnlockName());
                }
                break;

            }
            case "unlock_offline_pd"://离线密码开锁
            case "unlock_temporary"://临时密码开锁
            {
                // These two types format getUserName directly: there is no current-user check and
                // no getTextSubstring5 call.
                name = String.format(context.getString(R.string.lib_smart_lock_t1_a_12_08), logsInfoBean.getUserName());
                break;
            }
            case "offline_pwd_clear_single_achieve"://单个离线密码清空成功
            {
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_28), context.getString(R.string.lib_smart_lock_t1_a_02_05), logsInfoBean.getUnlockName());
                } else {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_28), getTextSubstring5(currentNickName), logsInfoBean.getUnlockName());
                }
                break;
            }
            case "unlock_offline_clear"://清除所有离线密码成功
            case "offline_pwd_clear_achieve"://离线密码清除成功
            {
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_27), context.getString(R.string.lib_smart_lock_t1_a_02_05));
                } else {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_27), getTextSubstring5(currentNickName));
                }
                break;


            }
            case "offline_pwd_name_update"://离线密码修改名字成功
            {
                String data = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data)) {
                    // data must parse as a JSON array of exactly three elements, and the middle
                    // one is shown. For ["a","b","c"], s becomes "b". Element types may vary
                    // because String.valueOf turns each into text.
                    List<Object> objects = JSON.parseArray(data, Object.class);
                    if (objects != null && objects.size() == 3) {
                        String s = String.valueOf(objects.get(1));
                        if (logsInfoBean.isCurrentUser()) {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_25), context.getString(R.string.lib_smart_lock_t1_a_02_05), s);
                        } else {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_25), getTextSubstring5(currentNickName), s);
                        }
                    }
                }

                break;

            }
            case "offline_pwd_achieve"://设置离线密码成功
            {
                String data = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data)) {
                    List<Object> objects = JSON.parseArray(data, Object.class);
                    // Takes the first of exactly four elements. The same template 11_22 is also
                    // used by temp_pwd_create.
                    if (objects != null && objects.size() == 4) {
                        String s = String.valueOf(objects.get(0));
                        if (logsInfoBean.isCurrentUser()) {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_22), context.getString(R.string.lib_smart_lock_t1_a_02_05), s);
                        } else {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_22), getTextSubstring5(currentNickName), s);
                        }
                    }
                }
                break;


            }
            case "unlock_add"://解锁添加记录
            {
                String data = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data)) {
                    // Expects four strings, in this order: operator userId, operator name, unlock
                    // name, and unlock method code.
                    List<String> list1 = JSON.parseArray(data, String.class);

                    if (list1 != null && list1.size() == 4) {
                        String s2 = list1.get(0);//操作人userId
                        String s3 = list1.get(1);//操作人name
                        String s4 = list1.get(2);//解锁名字
                        String s = list1.get(3);//解锁方式
                        // A null method code returns "" at once, which also skips the bracket
                        // cleanup at the end of this method.
                        if (s == null) return "";
                        String method = "";
                        // Picks an "added" template by method. Fingerprint and card have their
                        // own; any other code uses 11_16. Each template takes three values: actor,
                        // operator and unlock name.
                        switch (s) {
                            case "unlock_fingerprint"://指纹开门
                            {
                                method = context.getString(R.string.lib_smart_lock_t1_a_11_17);
                                break;
                            }
                            case "unlock_card"://卡片开门
                            {
                                method = context.getString(R.string.lib_smart_lock_t1_a_11_18);
                                break;
                            }
                            default: {
                                method = context.getString(R.string.lib_smart_lock_t1_a_11_16);
                                break;
                            }
                        }

                        // When the viewer is the actor and the operator userId matches the bean's
                        // userId, the operator is also shown as lib_smart_lock_t1_a_02_05.
                        // Example: data ["u1","Ann","Thumb","unlock_card"] with isCurrentUser true
                        // and getUserId "u1" uses template 11_18 with (self, self, "Thumb").
                        if (logsInfoBean.isCurrentUser()) {
                            if (TextUtils.equals(s2, logsInfoBean.getUserId())) {
                                s3 = context.getString(R.string.lib_smart_lock_t1_a_02_05);
                            } else {
                                s3 = getTextSubstring5(s3);
                            }
                            name = String.format(method, context.getString(R.string.lib_smart_lock_t1_a_02_05), s3, s4);

                        } else {
                            // For another actor, the operator name is shown as stored, even if the
                            // operator is the current user.
                            s3 = getTextSubstring5(s3);
                            name = String.format(method, getTextSubstring5(currentNickName), s3, s4);

                        }
                    }
                }
                break;
            }
            case "unlock_del"://解锁删除记录
            {
                String data = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data)) {
                    List<String> list1 = JSON.parseArray(data, String.class);

                    // Same layout and rules as unlock_add, but with the "deleted" templates 11_20,
                    // 11_21 and the fallback 11_19.
                    if (list1 != null && list1.size() == 4) {
                        String s2 = list1.get(0);//操作人userId
                        String s3 = list1.get(1);//操作人name
                        String s4 = list1.get(2);//解锁名字
                        String s = list1.get(3);//解锁方式
                        if (s == null) return "";
                        String method = "";
                        switch (s) {
                            case "unlock_fingerprint"://指纹开门
                            {
                                method = context.getString(R.string.lib_smart_lock_t1_a_11_20);
                                break;
                            }
                            case "unlock_card"://卡片开门
                            {
                                method = context.getString(R.string.lib_smart_lock_t1_a_11_21);
                                break;
                            }
                            default: {
                                method = context.getString(R.string.lib_smart_lock_t1_a_11_19);
                                break;
                            }
                        }
                        if (logsInfoBean.isCurrentUser()) {
                            if (TextUtils.equals(s2, logsInfoBean.getUserId())) {
                                s3 = context.getString(R.string.lib_smart_lock_t1_a_02_05);
                            } else {
                                s3 = getTextSubstring5(s3);
                            }
                            name = String.format(method, context.getString(R.string.lib_smart_lock_t1_a_02_05), s3, s4);

                        } else {
                            s3 = getTextSubstring5(s3);
                            name = String.format(method, getTextSubstring5(currentNickName), s3, s4);
                        }
                    }
                }
                break;

            }
            case "member_schedule_update"://成员时间表更新成功
            {
                String data = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data)) {
                    List<Object> objects = JSON.parseArray(data, Object.class);
                    // A single-element array is required. Its value is inserted as text into
                    // template 11_15 after the actor.
                    if (objects != null && objects.size() == 1) {
                        String s = String.valueOf(objects.get(0));
                        if (logsInfoBean.isCurrentUser()) {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_15), context.getString(R.string.lib_smart_lock_t1_a_02_05), s);
                        } else {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_15), T3RecordLogsUtils.getTextSubstring5(currentNickName), s);
                        }
                    }
                }
                break;
            }
            case "temp_pwd_del"://删除临时密码
            {
                String data = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data)) {
                    List<Object> objects = JSON.parseArray(data, Object.class);
                    // As with member_schedule_update, exactly one element is required. It is shown
                    // in the delete template 11_23.
                    if (objects != null && objects.size() == 1) {
                        String s = String.valueOf(objects.get(0));
                        if (logsInfoBean.isCurrentUser()) {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_23), context.getString(R.string.lib_smart_lock_t1_a_02_05), s);
                        } else {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_23), getTextSubstring5(currentNickName), s);
                        }
                    }
                }
                break;
            }

            case "temp_pwd_name_update"://临时密码更新名字成功
            {
                // Unlike offline_pwd_name_update, which shares template 11_25, this branch takes
                // the name from getUnlockName rather than from the data array.
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_25), context.getString(R.string.lib_smart_lock_t1_a_02_05), logsInfoBean.getUnlockName());
                } else {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_25), getTextSubstring5(currentNickName), logsInfoBean.getUnlockName());

                }
                break;

            }
            case "unlock_switch"://开启或关闭解锁
            {
                String data = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data)) {
                    List<Object> objects = JSON.parseArray(data, Object.class);
                    if (objects != null && objects.size() == 1) {
                        String s = String.valueOf(objects.get(0));
                        String format = null;
                        // Only the value "0" selects 11_32; any other value, such as "1" or
                        // "true", selects 11_31. A numeric 0 and a string "0" both match, because
                        // String.valueOf gives "0" for both.
                        if (TextUtils.equals("0", s)) {
                            format = context.getString(R.string.lib_smart_lock_t1_a_11_32);
                        } else {
                            format = context.getString(R.string.lib_smart_lock_t1_a_11_31);
                        }
                        if (logsInfoBean.isCurrentUser()) {
                            name = String.format(format, context.getString(R.string.lib_smart_lock_t1_a_02_05));
                        } else {
                            name = String.format(format, getTextSubstring5(currentNickName));
                        }
                    }
                }
                break;

            }
            case "automatic_lock"://开启或关闭自动上锁
            {
                String data = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data)) {
                    List<Object> objects = JSON.parseArray(data, Object.class);
                    if (objects != null && objects.size() == 1) {
                        String s = String.valueOf(objects.get(0));
                        String format = null;
                        // The same zero test chooses between 11_33 for "0" and 11_34 for any other
                        // value.
                        if (TextUtils.equals("0", s)) {
                            format = context.getString(R.string.lib_smart_lock_t1_a_11_33);
                        } else {
                            format = context.getString(R.string.lib_smart_lock_t1_a_11_34);
                        }
                        if (logsInfoBean.isCurrentUser()) {
                            name = String.format(format, context.getString(R.string.lib_smart_lock_t1_a_02_05));
                        } else {
                            name = String.format(format, getTextSubstring5(currentNickName));
                        }
                    }
                }
                break;

            }
            case "arming_switch"://开启或关闭布防
            {
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_30), context.getString(R.string.lib_smart_lock_t1_a_02_05));
                } else {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_30), getTextSubstring5(currentNickName));
                }
                break;

            }
            case "temp_pwd_meta_update"://临时密码元更新成功
            {
                String data = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data)) {
                    List<Object> objects = JSON.parseArray(data, Object.class);
                    // Exactly four elements are required, and the first one fills the template's
                    // second slot.
                    if (objects != null && objects.size() == 4) {
                        String s = String.valueOf(objects.get(0));
                        if (logsInfoBean.isCurrentUser()) {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_24), context.getString(R.string.lib_smart_lock_t1_a_02_05), s);
                        } else {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_24), getTextSubstring5(currentNickName), s);
                        }
                    }
                }
                break;

            }
            case "dev_bind"://设备绑定成功
            {
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_14), context.getString(R.string.lib_smart_lock_t1_a_02_05));
                } else {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_14), getTextSubstring5(currentNickName));
                }
                break;

            }
            case "auto_lock_time"://自动锁定时间成功
            {
                String data = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data)) {
                    List<Object> objects = JSON.parseArray(data, Object.class);
                    if (objects != null && objects.size() == 1) {
                        // Appends a seconds suffix through string concatenation. A data value of
                        // [30] gives "30s"; a null element gives "nulls".
                        String s = objects.get(0) + "s";
                        if (logsInfoBean.isCurrentUser()) {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_35), context.getString(R.string.lib_smart_lock_t1_a_02_05), s);
                        } else {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_35), getTextSubstring5(currentNickName), s);
                        }

                    }
                }
                break;

            }
            case "verify_lock_switch"://门锁开/关机成功
            {
                if (logsInfoBean.isCurrentUser()) {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_36), context.getString(R.string.lib_smart_lock_t1_a_02_05));
                } else {
                    name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_36), getTextSubstring5(currentNickName));
                }
                break;

            }
            case "doorbell"://门铃
            {
                name = context.getString(R.string.lib_smart_lock_t1_a_11_61);
                break;
            }
            case "beep_volume"://按键音量
            {
                String data = logsInfoBean.getData();
                String s = "";
                if (!TextUtils.isEmpty(data)) {
                    List<Object> objects = JSON.parseArray(data, Object.class);
                    if (objects != null && objects.size() == 1) {
                        s = String.valueOf(objects.get(0));

                        // Turns the volume code into a localized label. Any unlisted code becomes
                        // an empty string, which still fills the template.
                        switch (s) {
                            case "normal"://中等
                            {
                                s = context.getString(R.string.lib_smart_lock_t1_a_09_09);
                                break;
                            }
                            case "low"://低
                            {
                                s = context.getString(R.string.lib_smart_lock_t1_a_09_08);
                                break;

                            }
                            case "high"://高
                            {
                                s = context.getString(R.string.lib_smart_lock_t1_a_09_10);
                                break;

                            }
                            case "mute"://静音
                            {
                                s = context.getString(R.string.lib_smart_lock_t1_a_09_07);
                                break;
                            }
                            default: {
                                s = "";
                                break;
                            }
                        }
                        if (logsInfoBean.isCurrentUser()) {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_40), context.getString(R.string.lib_smart_lock_t1_a_02_05), s);

                        } else {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_40), getTextSubstring5(currentNickName), s);
                        }

                    }
                }
                break;
            }
            case "temp_pwd_create"://创建临时密码
            {
                String data = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data)) {
                    List<Object> objects = JSON.parseArray(data, Object.class);
                    // Shares template 11_22 and the same four-element rule with
                    // offline_pwd_achieve, showing the first element.
                    if (objects != null && objects.size() == 4) {
                        String s = String.valueOf(objects.get(0));
                        if (logsInfoBean.isCurrentUser()) {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_22), context.getString(R.string.lib_smart_lock_t1_a_02_05), s);
                        } else {
                            name = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_22), getTextSubstring5(currentNickName), s);
                        }
                    }
                }
                break;


            }

            default:
                break;
        }

        // 去掉空的括号
        name = name.replace("【】", "");
        // Removes empty bracket pairs that a template leaves when the value inside it is empty.
        // For example, a template ending in "【%s】" with an empty unlock name produces "【】", which
        // is dropped. Only pairs with nothing between them are removed; a pair holding even a
        // space stays.
        name = name.replace("[]", "");
        name = name.replace("「」", "");
        return name;
    }


}
