/*
 * Turns lock log entries into the rows of a day-grouped list and into readable, localized
 * sentences. filterData merges a new batch into the caller's list, drops entries the list already
 * holds, and hands the result to getSortListWithTime. That method splits the entries by calendar
 * day and puts a header item before each day. getRecordName builds the text for one entry from its
 * logType, its JSON data string and whether it belongs to the current user, and for two-person
 * entries it also reads the static T1MainActivity.lockUserBean. getAlarmRecordName maps an alarm
 * code to a fixed label, and every actor name passes through getTextSubstring5 before it is
 * formatted.
 */
package com.ps.app.lib_smart_lock.t1.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.TimeUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.activity.T1MainActivity;
import com.ps.app.lib_smart_lock.t1.bean.LogsListBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only stateless static helpers, so they can be called from any screen without building an
 * instance; the one outside state read is T1MainActivity.lockUserBean in the two-person unlock
 * case.
 */
public class T1RecordLogsUtils {

    /**
     * 合并两组日志，去掉重复项后按日期分组
     */
    public static List<LogsListBean.LogsInfoBean> filterData(List<LogsListBean.LogsInfoBean> logsInfoBeans, List<LogsListBean.LogsInfoBean> logsInfoBeans2) {
        // When the caller's list is empty there is nothing to check duplicates against, so the new
        // batch is grouped and appended as it is; the caller's list object is filled and returned,
        // not a copy.
        if (logsInfoBeans.size() == 0) {
            logsInfoBeans.addAll(getSortListWithTime(logsInfoBeans2));
            return logsInfoBeans;
        }

        // The caller's list is copied first because it will be cleared below. It may already hold
        // header items from an earlier grouping; these pass through here and are dropped and
        // rebuilt by getSortListWithTime.
        List<LogsListBean.LogsInfoBean> infoBeans = new ArrayList<>();
        infoBeans.addAll(logsInfoBeans);

        for (LogsListBean.LogsInfoBean logsInfoBean : logsInfoBeans2) {
            // Duplicates are judged by LogsInfoBean.equals through contains. Each check scans the
            // whole merged list, and new entries go after the existing ones, so older entries keep
            // their place ahead of newer ones within a day.
            if (!infoBeans.contains(logsInfoBean)) {
                infoBeans.add(logsInfoBean);
            }
        }
        // The whole merged list is regrouped, not only the new entries, so each day group is
        // rebuilt and every start/end flag is reset after each merge.
        List<LogsListBean.LogsInfoBean> sortListWithTime = getSortListWithTime(infoBeans);
        // The caller's list is cleared and refilled in place, so any holder of that same list
        // instance sees the merged, grouped rows; the same instance is then returned.
        logsInfoBeans.clear();
        logsInfoBeans.addAll(sortListWithTime);

        return logsInfoBeans;
    }

    /**
     * Groups entries by local calendar day and returns a flat list in which a header item comes
     * before each day's entries. No sorting by time happens here: a LinkedHashMap keeps days in
     * the order they first appear in the input, and entries within a day keep their input order.
     * The caller must supply the entries already in the order wanted on screen.
     */
    private static List<LogsListBean.LogsInfoBean> getSortListWithTime(List<LogsListBean.LogsInfoBean> logs) {
        Map<String, List<LogsListBean.LogsInfoBean>> map = new LinkedHashMap<>();
        // 按日期分组，跳过标题项（logId 为 "0"）
        for (LogsListBean.LogsInfoBean log : logs) {
            // Header items from a previous pass carry logId "0" and no real time, so they are
            // skipped here and created again below; this lets an already grouped list be passed in
            // again without its headers doubling.
            if (TextUtils.equals(log.getLogId(), "0")) {
                continue;
            }
            // The key is the entry time in milliseconds formatted as year/month/day in the
            // device's default time zone. Two entries late on one evening and early the next
            // morning get different keys and land in different groups, while all entries of one
            // day share one key.
            String startDate = TimeUtils.millis2String(log.getTime(), "yyyy/MM/dd");
            // The first entry of a day creates that day's list and registers it under the key;
            // later entries of the same day are appended to the list already stored.
            List<LogsListBean.LogsInfoBean> todayListLogs = map.get(startDate);
            if (todayListLogs == null) {
                todayListLogs = new ArrayList<>();
                todayListLogs.add(log);
                map.put(startDate, todayListLogs);
            } else {
                todayListLogs.add(log);
            }
        }
        // Result layout, e.g. for entries A and B on one day and C on the next: header(day1), A,
        // B, header(day2), C.
        List<LogsListBean.LogsInfoBean> sortLogList = new ArrayList<>();
        // 把分组后的log重新添加到一个容器里，每个日期前插入一条标题项
        for (Map.Entry<String, List<LogsListBean.LogsInfoBean>> entry : map.entrySet()) {
            List<LogsListBean.LogsInfoBean> value = entry.getValue();
            if (value.isEmpty()) {
                continue;
            }
            // A header item is a plain bean whose logId is "0", the same marker that the filter
            // above skips, and whose unlockName carries the day key string; all its other fields
            // are left at their defaults.
            LogsListBean.LogsInfoBean title = new LogsListBean.LogsInfoBean();
            title.setLogId("0");
            title.setUnlockName(entry.getKey());
            Log.d("ldjslfdsf", entry.getKey());
            sortLogList.add(title);
            // The first and last entry of each day are flagged so that day groups can be told
            // apart row by row. For a day with three entries the flags come out as (start true,
            // end false), (false, false), (false, true); a day with one entry gets both flags
            // true.
            for (int i = 0; i < value.size(); i++) {
                LogsListBean.LogsInfoBean lockType = value.get(i);
                if (i == 0) {
                    lockType.setStart(true);
                } else {
                    lockType.setStart(false);
                }
                if (i == value.size() - 1) {
                    lockType.setEnd(true);
                } else {
                    lockType.setEnd(false);
                }
                sortLogList.add(lockType);
            }
        }
        return sortLogList;
    }

    /**
     * Returns the text for one log entry, chosen by logType. Most cases format a string resource
     * whose first argument is the actor: resource a_02_05 when isCurrentUser is true, otherwise
     * the entry's user name. Unknown types and entries whose data fails the checks below give "".
     * logType must not be null, because a switch on a null String throws NullPointerException.
     */
    public static String getRecordName(Context context, LogsListBean.LogsInfoBean logsInfoBean) {
        String result = "";
        switch (logsInfoBean.getLogType()) {
            case "automatic_lock":
                // 自动门锁设置 automatic_lock
                String data = logsInfoBean.getData();
                // data must be a JSON array with exactly one element, or the result stays "".
                // JSON.parseArray is not wrapped in a try here, so malformed text is not handled
                // at this point.
                if (!TextUtils.isEmpty(data)) {
                    List<Object> array = JSON.parseArray(data, Object.class);
                    if (array != null && array.size() == 1) {
                        String isOpen = String.valueOf(array.get(0));
                        // The element is compared as text. For data "[0]" the element 0 becomes
                        // "0" and resource a_11_33 is used; "[1]" or any other single value
                        // selects a_11_34.
                        if (TextUtils.equals("0", isOpen)) {
                            result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_33), context.getString(
                                    R.string.lib_smart_lock_t1_a_02_05)) : String.format(context.getString(
                                    R.string.lib_smart_lock_t1_a_11_33), getTextSubstring5(
                                    logsInfoBean.getUserName()));
                        } else {
                            result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_34), context.getString(
                                    R.string.lib_smart_lock_t1_a_02_05)) : String.format(context.getString(
                                    R.string.lib_smart_lock_t1_a_11_34), getTextSubstring5(
                                    logsInfoBean.getUserName()));
                        }
                    }
                }
                break;
            case "beep_volume":
                // 蜂鸣音量设置 beep_volume
                String data2 = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data2)) {
                    List<Object> array = JSON.parseArray(data2, Object.class);
                    if (array != null && array.size() == 1) {
                        String bv = String.valueOf(array.get(0));
                        String volume = "";
                        // Each known volume word maps to its label. Any other value leaves volume
                        // as "", and the sentence is still built with an empty second argument.
                        switch (bv) {
                            case "normal":
                                volume = context.getString(R.string.lib_smart_lock_t1_a_09_09);
                                break;
                            case "low":
                                volume = context.getString(R.string.lib_smart_lock_t1_a_09_08);
                                break;
                            case "high":
                                volume = context.getString(R.string.lib_smart_lock_t1_a_09_10);
                                break;
                            case "mute":
                                volume = context.getString(R.string.lib_smart_lock_t1_a_09_07);
                                break;
                        }
                        result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_40), context.getString(
                                R.string.lib_smart_lock_t1_a_02_05), volume) : String.format(context.getString(
                                R.string.lib_smart_lock_t1_a_11_40), getTextSubstring5(logsInfoBean.getUserName()), volume);
                    }
                }
                break;
            case "dev_bind":
                // 产品绑定 dev_bind
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_14), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05)) : String.format(context.getString(
                        R.string.lib_smart_lock_t1_a_11_14), getTextSubstring5(logsInfoBean.getUserName()));
                break;
            case "door_opened":
                // 门被开启 door_opened
                result = context.getString(R.string.lib_smart_lock_t1_a_11_55);
                break;
            case "hijack":
                // 已劫持 hijack
                result = context.getString(R.string.lib_smart_lock_t1_a_11_53);
                break;
            case "open_inside":
                // 内部把手打开 open_inside
                result = context.getString(R.string.lib_smart_lock_t1_a_11_56);
                break;
            case "timer_closed":
                // 重置关闭 timer_closed
                result = context.getString(R.string.lib_smart_lock_t1_a_11_58);
                break;
            case "timer_opened":
                // 重置打开 timer_opened
                result = context.getString(R.string.lib_smart_lock_t1_a_11_57);
                break;
            case "unlock_ble":
                // 蓝牙开锁 unlock_ble
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_43), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05)) : String.format(context.getString(
                        R.string.lib_smart_lock_t1_a_11_43), getTextSubstring5(logsInfoBean.getUserName()));
                break;
            case "unlock_card":
                // 卡开锁 unlock_card
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_48), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05), logsInfoBean.getUnlockName()) : String.format(
                        context.getString(R.string.lib_smart_lock_t1_a_11_48), getTextSubstring5(
                                logsInfoBean.getUserName()), logsInfoBean.getUnlockName());
                break;
            case "unlock_double":
                // 双重验证 unlock_double
                result = context.getString(R.string.lib_smart_lock_t1_a_11_50);
                break;
            case "unlock_double_kit":
                // 双人验证 unlock_double_kit
                List<LogsListBean.LogsInfoBean.UnionUnlockInfoBean> unionUnlockInfo = logsInfoBean.getUnionUnlockInfo();
                // Needs exactly two participants; any other count, or a null list, leaves the
                // result as "". Element 0 fills the first name and unlock-name pair of a_11_51 and
                // element 1 fills the second pair.
                if (unionUnlockInfo != null && unionUnlockInfo.size() == 2) {
                    LogsListBean.LogsInfoBean.UnionUnlockInfoBean cardUserInfo = unionUnlockInfo.get(0);
                    LogsListBean.LogsInfoBean.UnionUnlockInfoBean fingerPrintUserInfo = unionUnlockInfo.get(1);
                    String cardUserName = cardUserInfo.getUserName();
                    String fPUserName = fingerPrintUserInfo.getUserName();
                    // Each participant whose userId equals the userId of the static
                    // T1MainActivity.lockUserBean is shown as resource a_02_05 in place of its
                    // name. When that static is null, both raw names are used, so the outcome
                    // depends on the activity's state.
                    if (T1MainActivity.lockUserBean != null) {
                        if (TextUtils.equals(T1MainActivity.lockUserBean.getUserId(), cardUserInfo.getUserId())) {
                            cardUserName = context.getString(R.string.lib_smart_lock_t1_a_02_05);
                        }
                        if (TextUtils.equals(T1MainActivity.lockUserBean.getUserId(), fingerPrintUserInfo.getUserId())) {
                            fPUserName = context.getString(R.string.lib_smart_lock_t1_a_02_05);
                        }
                    }
                    // Four arguments in order: first participant name, its unlock name, second
                    // participant name, its unlock name. Only the names pass through
                    // getTextSubstring5.
                    result = String.format(context.getString(R.string.lib_smart_lock_t1_a_11_51), getTextSubstring5(
                            cardUserName), cardUserInfo.getUnlockName(), getTextSubstring5(fPUserName), fingerPrintUserInfo
                            .getUnlockName());
                }

                break;
            case "unlock_fingerprint":
                // 指纹开锁 unlock_fingerprint
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_48), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05), logsInfoBean.getUnlockName()) : String.format(
                        context.getString(R.string.lib_smart_lock_t1_a_11_48), getTextSubstring5(
                                logsInfoBean.getUserName()), logsInfoBean.getUnlockName());
                break;
            case "unlock_key":
                // 钥匙开锁 unlock_key
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_49), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05)) : String.format(context.getString(
                        R.string.lib_smart_lock_t1_a_11_49), getTextSubstring5(logsInfoBean.getUserName()));
                break;
            case "offline_pwd_achieve":
                // 获取离线密码 offline_pwd_achieve
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_26), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05)) : String.format(context.getString(
                        R.string.lib_smart_lock_t1_a_11_26), getTextSubstring5(
                        logsInfoBean.getUserName()));
                break;
            // No break here: unlock_offline_clear falls through and produces the same a_11_27 text
            // as offline_pwd_clear_achieve.
            case "unlock_offline_clear":
                // 离线密码清空 unlock_offline_clear
            case "offline_pwd_clear_achieve":
                // 清除该用户的离线密码 offline_pwd_clear_achieve
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_27), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05)) : String.format(context.getString(
                        R.string.lib_smart_lock_t1_a_11_27), getTextSubstring5(
                        logsInfoBean.getUserName()));
                break;
            case "offline_pwd_clear_single_achieve":
                // 清除该管理员下的某一离线密码 offline_pwd_clear_single_achieve
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_28), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05), logsInfoBean.getUnlockName()) : String.format(
                        context.getString(R.string.lib_smart_lock_t1_a_11_28), getTextSubstring5(
                                logsInfoBean.getUserName()), logsInfoBean.getUnlockName());
                break;
            case "temp_pwd_create":
                // 创建设备临时密码 temp_pwd_create
                String data1 = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data1)) {
                    List<Object> array = JSON.parseArray(data1, Object.class);
                    // The array must have exactly four elements for any text to be produced, yet
                    // only element 0 is shown; the other three are not read.
                    if (array != null && array.size() == 4) {
                        String password = String.valueOf(array.get(0));
                        result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_22), context.getString(
                                R.string.lib_smart_lock_t1_a_02_05), password) : String.format(context.getString(
                                R.string.lib_smart_lock_t1_a_11_22), getTextSubstring5(logsInfoBean.getUserName()),
                                password);
                    }
                }
                break;
            case "temp_pwd_del":
                // 删除设备临时密码 temp_pwd_del
                String data4 = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data4)) {
                    List<Object> array = JSON.parseArray(data4, Object.class);
                    // Unlike creation, deletion expects a one-element array; a four-element array
                    // here leaves the result as "".
                    if (array != null && array.size() == 1) {
                        String password = String.valueOf(array.get(0));
                        result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_23), context.getString(
                                R.string.lib_smart_lock_t1_a_02_05), password) : String.format(context.getString(
                                R.string.lib_smart_lock_t1_a_11_23), getTextSubstring5(logsInfoBean.getUserName()),
                                password);
                    }
                }
                break;
            case "temp_pwd_meta_update":
                // 更新密码内容 temp_pwd_meta_update
                String data6 = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data6)) {
                    List<Object> array = JSON.parseArray(data6, Object.class);
                    // Follows the same rule as temp_pwd_create: exactly four elements, with
                    // element 0 as the second format argument.
                    if (array != null && array.size() == 4) {
                        String password = String.valueOf(array.get(0));
                        result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_24), context.getString(
                                R.string.lib_smart_lock_t1_a_02_05), password) : String.format(context.getString(
                                R.string.lib_smart_lock_t1_a_11_24), getTextSubstring5(logsInfoBean.getUserName()),
                                password);
                    }
                }
                break;
            case "temp_pwd_name_update":
                // 更新临时密码名称 temp_pwd_name_update
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_25), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05), logsInfoBean.getUnlockName()) : String.format(
                        context.getString(R.string.lib_smart_lock_t1_a_11_25), getTextSubstring5(
                                logsInfoBean.getUserName()), logsInfoBean.getUnlockName());
                break;
            case "unlock_add":
                // “xxx”给“xxx” 添加了 “xxx”
                String data3 = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data3)) {
                    // Parsed as strings in a fixed order: owner id, owner nickname, unlock name,
                    // unlock type. Exactly four elements are required.
                    List<String> unlockAddUnit = JSON.parseArray(data3, String.class);
                    if (unlockAddUnit != null && unlockAddUnit.size() == 4) {
                        String ownerId = unlockAddUnit.get(0);
                        String ownerNickName = unlockAddUnit.get(1);
                        String unlockName = unlockAddUnit.get(2);
                        String unlockTypePre = unlockAddUnit.get(3);

                        // A JSON null in the type slot gives a null String, and switching on it
                        // would throw, so the method returns the still-empty result at once.
                        if (unlockTypePre == null) {
                            return result;
                        }
                        String tempResult = "";
                        // The unlock type only chooses the template: card gives a_11_18,
                        // fingerprint gives a_11_17, and every other value, including unknown
                        // ones, gives a_11_16. Each template takes three arguments: actor, owner
                        // and unlock name.
                        switch (unlockTypePre) {
                            case "unlock_card":
                                tempResult = context.getString(R.string.lib_smart_lock_t1_a_11_18);
                                break;
                            case "unlock_fingerprint":
                                tempResult = context.getString(R.string.lib_smart_lock_t1_a_11_17);
                                break;
                            default:
                                tempResult = context.getString(R.string.lib_smart_lock_t1_a_11_16);
                                break;
                        }
                        if (logsInfoBean.isCurrentUser()) {
                            // When the current user made the change for themselves, the owner id
                            // equals the entry's userId, so both the actor and the owner are shown
                            // as resource a_02_05. For another owner, only the actor is replaced.
                            if (TextUtils.equals(ownerId, logsInfoBean.getUserId())) {
                                ownerNickName = context.getString(R.string.lib_smart_lock_t1_a_02_05);
                            }
                            result = String.format(tempResult, context.getString(R.string.lib_smart_lock_t1_a_02_05), getTextSubstring5(
                                    ownerNickName), unlockName);
                        } else {
                            // For another user's entry, neither name is replaced, even if the
                            // owner happens to be the current user, because no comparison with the
                            // current user's id is made in this branch.
                            result = String.format(tempResult, getTextSubstring5(logsInfoBean.getUserName()),
                                    getTextSubstring5(ownerNickName), unlockName);
                        }

                    }
                }
                break;
            case "unlock_del":
                // “xxx”给“xxx” 删除了 “xxx”
                String data5 = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data5)) {
                    List<String> unlockDel = JSON.parseArray(data5, String.class);
                    // Same layout and rules as unlock_add, except that the templates are the
                    // delete ones: card gives a_11_21, fingerprint gives a_11_20, and all other
                    // types give a_11_19.
                    if (unlockDel != null && unlockDel.size() == 4) {
                        String ownerId = unlockDel.get(0);
                        String ownerNickName = unlockDel.get(1);
                        String unlockName = unlockDel.get(2);
                        String unlockTypePre = unlockDel.get(3);

                        if (unlockTypePre == null) {
                            return result;
                        }
                        String tempResult = "";
                        switch (unlockTypePre) {
                            case "unlock_card":
                                tempResult = context.getString(R.string.lib_smart_lock_t1_a_11_21);
                                break;
                            case "unlock_fingerprint":
                                tempResult = context.getString(R.string.lib_smart_lock_t1_a_11_20);
                                break;
                            default:
                                tempResult = context.getString(R.string.lib_smart_lock_t1_a_11_19);
                                break;
                        }
                        if (logsInfoBean.isCurrentUser()) {
                            if (TextUtils.equals(ownerId, logsInfoBean.getUserId())) {
                                ownerNickName = context.getString(R.string.lib_smart_lock_t1_a_02_05);
                            }
                            result = String.format(tempResult, context.getString(R.string.lib_smart_lock_t1_a_02_05), getTextSubstring5(
                                    ownerNickName), unlockName);
                        } else {
                            result = String.format(tempResult, getTextSubstring5(logsInfoBean.getUserName()),
                                    getTextSubstring5(ownerNickName), unlockName);
                        }

                    }
                }
                break;
            case "unlock_offline_pd":
                // 离线密码开锁 unlock_offline_pd
                result = context.getString(R.string.lib_smart_lock_t1_a_11_46);
                break;
            case "unlock_password":
                // 密码开锁 unlock_password
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_48), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05), logsInfoBean.getUnlockName()) : String.format(
                        context.getString(R.string.lib_smart_lock_t1_a_11_48), getTextSubstring5(
                                logsInfoBean.getUserName()), logsInfoBean.getUnlockName());
                break;
            // No break here: phone-remote and voice-remote unlocks share resource a_11_54 with the
            // actor as its only argument.
            case "unlock_phone_remote":
                // 手机APP远程控制开锁 unlock_phone_remote
            case "unlock_voice_remote":
                // AI远程控制开锁 unlock_voice_remote
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_54), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05)) : String.format(context.getString(
                        R.string.lib_smart_lock_t1_a_11_54), getTextSubstring5(logsInfoBean.getUserName()));
                break;
            case "unlock_switch":
                // 总开关 unlock_switch
                String data7 = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data7)) {
                    List<Object> array = JSON.parseArray(data7, Object.class);
                    if (array != null && array.size() == 1) {
                        String isOpen = String.valueOf(array.get(0));
                        int resData;
                        // The same "0" versus anything-else test as automatic_lock, but here "0"
                        // selects a_11_32 and every other value selects a_11_31. The chosen id is
                        // held in an int so that a single format call serves both branches.
                        if (TextUtils.equals("0", isOpen)) {
                            resData = R.string.lib_smart_lock_t1_a_11_32;
                        } else {
                            resData = R.string.lib_smart_lock_t1_a_11_31;
                        }
                        result = logsInfoBean.isCurrentUser() ? String.format(context.getString(resData), context.getString(
                                R.string.lib_smart_lock_t1_a_02_05)) : String.format(context.getString(resData), getTextSubstring5(
                                logsInfoBean.getUserName()));
                    }
                }
                break;
            case "verify_lock_switch":
                // 验证进入 verify_lock_switch
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_36), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05)) : String.format(context.getString(
                        R.string.lib_smart_lock_t1_a_11_36), getTextSubstring5(logsInfoBean.getUserName()));
                break;
            case "auto_lock_time":
                // 自动上锁时间 auto_lock_time
                String data9 = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data9)) {
                    List<Object> array = JSON.parseArray(data9, Object.class);
                    if (array != null && array.size() == 1) {
                        // The single element is joined with "s" through string concatenation, so
                        // data "[30]" gives "30s" as the second format argument.
                        String lockTime = array.get(0) + "s";
                        result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_35), context.getString(
                                R.string.lib_smart_lock_t1_a_02_05), lockTime) : String.format(context.getString(
                                R.string.lib_smart_lock_t1_a_11_35), getTextSubstring5(logsInfoBean.getUserName()),
                                lockTime);
                    }
                }
                break;
            case "unlock_temporary":
                // 临时密码开锁 unlock_temporary
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_44), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05)) : String.format(context.getString(
                        R.string.lib_smart_lock_t1_a_11_44), getTextSubstring5(logsInfoBean.getUserName()));
                break;
            case "unlock_dynamic":
                // 动态密码开锁 unlock_dynamic
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_45), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05)) : String.format(context.getString(
                        R.string.lib_smart_lock_t1_a_11_45), getTextSubstring5(logsInfoBean.getUserName()));
                break;
            case "member_schedule_update":
                // 用户权限更新 member_schedule_update
                String data8 = logsInfoBean.getData();
                if (!TextUtils.isEmpty(data8)) {
                    List<Object> array = JSON.parseArray(data8, Object.class);
                    if (array != null && array.size() == 1) {
                        // The element is turned to text with String.valueOf and shown as it is,
                        // with no mapping, unlike the volume case above.
                        String ms = String.valueOf(array.get(0));
                        result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_15), context.getString(
                                R.string.lib_smart_lock_t1_a_02_05), ms) : String.format(context.getString(
                                R.string.lib_smart_lock_t1_a_11_15), getTextSubstring5(logsInfoBean.getUserName()),
                                ms);
                    }
                }
                break;
            case "alarm_lock":
                // 警报开锁 alarm_lock
                result = context.getString(R.string.lib_smart_lock_t1_a_11_52);
                break;
            case "arming_switch":
                // 设防 arming_switch
                result = logsInfoBean.isCurrentUser() ? String.format(context.getString(R.string.lib_smart_lock_t1_a_11_30), context.getString(
                        R.string.lib_smart_lock_t1_a_02_05)) : String.format(context.getString(
                        R.string.lib_smart_lock_t1_a_11_30), getTextSubstring5(logsInfoBean.getUserName()));
                break;
            case "lock_record":
                // 子管理员记录 lock_record
                result = context.getString(R.string.lib_smart_lock_t1_a_11_94);
                break;
            case "doorbell":
                // 门铃 doorbell
                result = context.getString(R.string.lib_smart_lock_t1_a_11_61);
                break;
            case "dev_communication_module_add":
                // 添加通信模块 dev_communication_module_add
                result = context.getString(R.string.lib_smart_lock_t1_a_11_59);
                break;
        }
        // Reached by every case that breaks; types not listed, and data that fails a size or
        // emptiness check, return the initial "".
        return result;
    }

    /**
     * Maps an alarm code to its fixed label with no formatting and no actor. A null code returns
     * "" before the switch, which would throw on null, and an unknown code also yields "" because
     * childName keeps its initial value.
     */
    public static String getAlarmRecordName(Context context, String parent) {
        String result = "";
        if (parent == null) {
            return result;
        }
        String childName = "";
        switch (parent) {
            case "wrong_finger":
                // 指纹错误 wrong_finger
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_32);
                break;
            case "wrong_card":
                // 错误卡 wrong_card
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_34);
                break;
            case "wrong_face":
                // 错误面容 wrong_face
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_35);
                break;
            case "wrong_password":
                // 密码错误 wrong_password
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_33);
                break;
            case "tongue_not_out":
                // 舌头未伸出 tongue_not_out
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_39);
                break;
            case "tongue_bad":
                // 舌头不良 tongue_bad
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_36);
                break;
            case "unclosed_time":
                // 未关锁超时 unclosed_time
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_38);
                break;
            case "too_hot":
                // 温度过高 too_hot
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_37);
                break;
            case "pry":
                // 撬机 pry
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_40);
                break;
            case "key_in":
                // 插钥匙 key_in
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_41);
                break;
            case "low_battery":
                // 低电量 low_battery
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_42);
                break;
            case "power_off":
                // 外电关闭 power_off
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_43);
                break;
            case "shock":
                // 震动预警 shock
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_44);
                break;
            case "defense":
                // 设防 defense
                childName = context.getString(R.string.lib_smart_lock_t1_a_01_45);
                break;
        }
        result = childName;
        return result;
    }


    /**
     * Returns its argument unchanged. Every actor and owner name formatted by getRecordName passes
     * through here, so this is the one place to change how names are displayed. A null name passes
     * through, and String.format then prints it as "null".
     */
    public static String getTextSubstring5(String text) {
        return text;
    }
}
