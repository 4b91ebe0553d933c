/*
 * Converts lock data between app and device forms. Unlock relations and DP codes are mapped to DP
 * ids and back through StandardDpConverter, using the device schema. A temporary password bean is
 * packed into a single hex-text command string. Weekday sets are packed into a seven-bit mask and
 * read back out of it. Member passwords are AES-encrypted with the device's local key, or with its
 * parent's key when it has a parent. All methods are static and keep no state, but
 * parseTempPasswordBeanToCommand writes workingDay back onto the schedule bean it reads.
 */
package com.calverex.smart.sdk.optimus.lock.utils;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.AESUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.optimus.lock.api.bean.UnlockRelation;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.InnerTempPasswordBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LockUtil {

    /**
     * Turns each relation into "dpId-passwordNumber"; for example, a type whose id is 12 with
     * number 1 gives "12-1". Relations whose code converts to an empty id are skipped. Null or
     * empty input returns null, not an empty list.
     */
    public static ArrayList<String> convertUnlockId(String devId, List<UnlockRelation> unlockTypeList) {
        if (unlockTypeList == null || unlockTypeList.isEmpty()) {
            return null;
        }

        String unlockId = null;
        ArrayList<String> unlockIdList = new ArrayList<>();
        for (UnlockRelation relation : unlockTypeList) {
            unlockId = convertCode2Id(devId, relation.unlockType);
            if (!TextUtils.isEmpty(unlockId)) {
                unlockIdList.add(unlockId + "-" + relation.passwordNumber);
            }
        }

        return unlockIdList;
    }

    /**
     * Reverses convertUnlockId. Each entry must be "id-number" with an integer after the first
     * dash, or split or parseInt throws. An id that converts to nothing yields an unlockType of
     * "".
     */
    public static List<UnlockRelation> convertUnlockRelation(String devId, List<String> unlockTypeList) {
        if (unlockTypeList == null || unlockTypeList.isEmpty()) {
            return null;
        }

        ArrayList<UnlockRelation> relationList = new ArrayList<>();
        UnlockRelation relation = null;
        for (String unlockId : unlockTypeList) {
            relation = new UnlockRelation();
            // 01-1
            String[] array = unlockId.split("-");
            relation.passwordNumber = Integer.parseInt(array[1]);
            relation.unlockType = convertId2Code(devId, array[0]);
            relationList.add(relation);
        }

        return relationList;
    }

    /**
     * codeList must be non-null. The ids come from the converted map's key set, so their order
     * need not match codeList.
     */
    public static List<String> convertDpCodes2Ids(String devId, List<String> codeList) {
        Map<String, Object> data = new HashMap<>();
        for (String code : codeList) {
            data.put(code, "");
        }
        Map<String, Object> map = StandardDpConverter.convertCodeToIdMap(data, StandardDpConverter.getSchemaMap(devId));
        return new ArrayList<>(map.keySet());
    }

    /**
     * dp code 转换成 dp id
     */
    public static String convertCode2Id(String devId, String code) {
        // Converts a one-entry map and returns the first key of the result; the loop returns on
        // its first pass. An empty result gives "".
        Map<String, Object> data = new HashMap<>();
        data.put(code, "");
        Map<String, Object> map = StandardDpConverter.convertCodeToIdMap(data, StandardDpConverter.getSchemaMap(devId));
        if (!map.isEmpty()) {
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                return it.next();
            }
        }

        return "";
    }

    /**
     * dp id 转换成 dp code
     */
    public static String convertId2Code(String devId, String id) {
        // Mirrors convertCode2Id in the id-to-code direction, with the same empty-string fallback.
        Map<String, Object> data = new HashMap<>();
        data.put(id, "");
        Map<String, Object> map = StandardDpConverter.convertIdToCodeMap(data, StandardDpConverter.getSchemaMap(devId));
        if (!map.isEmpty()) {
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                return it.next();
            }
        }

        return "";
    }

    public static String parseTempPasswordBeanToCommand(InnerTempPasswordBean tempPasswordBean) {
        //格式： password_type + effective_time + invalid_time + schedule +
        //reserved + working_days + schedule_start + schedule_end + avail_time + password len + password

        String reserved = "000000";
        String password_type = null;
        String effective_time = null; //密码生效时间戳
        String invalid_time = null;   //密码失效时间戳

        String schedule = "00";
        String working_days = "00";
        String schedule_start = "0000";
        String schedule_end = "0000";
        String avail_time = null;
        String password_len = null;
        String password = null;

        String temp_password = null;

        // An availTime of 0 gives type "01" with count "00". Otherwise the type is "00" and the
        // count is two hex digits, so 10 gives "0a". Counts above 255 would need three digits and
        // fall back to "01".
        if(tempPasswordBean.availTime == 0){
            password_type = "01";
            avail_time = "00";
        }else{
            password_type = "00";
            avail_time = Integer.toHexString(tempPasswordBean.availTime);
            if(avail_time.length() == 1){
                avail_time = "0"+avail_time;
            }else if(avail_time.length() == 2){

            }else{//容错
                avail_time = "01";
            }
        }
        // Both timestamps are unpadded lowercase hex, so their width depends on the value; for
        // example, 1700000000 gives "6553f100".
        effective_time = Long.toHexString(tempPasswordBean.effectiveTime);
        invalid_time = Long.toHexString(tempPasswordBean.invalidTime);
        List<ScheduleBean> schedules = tempPasswordBean.scheduleDetails;
        // Only a single schedule is encoded; with none or several, the defaults "00" and "0000"
        // stay. An all-day schedule also keeps those defaults but sets workingDay to 0x7f, which
        // has all seven day bits set.
        if(schedules != null && tempPasswordBean.scheduleDetails.size() == 1){
            ScheduleBean scheduleBean = tempPasswordBean.scheduleDetails.get(0);
            if(!scheduleBean.allDay) {
                schedule = "02";
                working_days = convertWorkingDay(scheduleBean.dayOfWeeks);
                // The encoded hex mask is parsed back into workingDay, so the bean holds the same
                // days that went into the command.
                scheduleBean.workingDay = Integer.parseInt(working_days, 16);
                schedule_start = getScheduleTime(scheduleBean.effectiveTime);
                schedule_end = getScheduleTime(scheduleBean.invalidTime);
            }else{
                scheduleBean.workingDay = 0x7f;
            }
        }

        password = tempPasswordBean.password;
        // password must be non-null here. Its length is written as at least two hex digits, so 6
        // gives "06".
        password_len = Integer.toHexString(password.length());
        if(password_len.length() ==1){
            password_len = "0"+password_len;
        }
        final StringBuilder tempPswAsciiBuilder = new StringBuilder();
        // Writes each character as "0" followed by the character itself, so "1234" becomes
        // "01020304".
        for (int i = 0; i < password.length(); i++) {
            tempPswAsciiBuilder.append("0").append(password.charAt(i));
        }
        String passwordAscIIStr = tempPswAsciiBuilder.toString();
        // Reached only for an empty password, whose length field is also "00".
        if (TextUtils.isEmpty(passwordAscIIStr)) passwordAscIIStr = "00";

        temp_password = password_type + effective_time + invalid_time + schedule + reserved + working_days + schedule_start +
                schedule_end + avail_time + password_len + passwordAscIIStr;
        // For a modify request, the bean's sn is prepended as at least two hex digits, so 3 gives
        // "03".
        if (TextUtils.equals(tempPasswordBean.method,"temporary_password_modify")) {
            String sn = Integer.toHexString(tempPasswordBean.sn);
            if (sn.length() == 1) {
                sn = "0" + sn;
            }
            temp_password = sn + temp_password;
        }
        return temp_password;
    }

    /**
     * Formats minutes since midnight as decimal "HHMM"; for example, 570 gives "0930". Any part
     * that has three or more characters becomes "00".
     */
    private static String getScheduleTime(int time) {
        String hour = String.valueOf(time/60);
        String minute = String.valueOf(time%60);
        if(hour.length() == 1){
            hour = "0"+hour;
        }else if(hour.length() == 2){

        }else{//容错
            hour = "00";
        }
        if(minute.length() == 1){
            minute = "0"+minute;
        }else if(minute.length() == 2){

        }else{//容错
            minute = "00";
        }
        return hour+minute;
    }

    /**
     * Adds one bit per day, from Sunday = 1 up to Saturday = 64, and returns two hex digits; for
     * example, {MONDAY, FRIDAY} gives 34, which is "22". Null or empty input gives "00".
     */
    public static String convertWorkingDay(Set<ScheduleBean.DayOfWeek> selDays) {
        if (selDays == null || selDays.isEmpty()) {
            return "00";
        }

        int dec = 0;
        for (ScheduleBean.DayOfWeek day : selDays) {
            switch (day) {
                case SUNDAY://周日
                    dec += 1;
                    break;
                case MONDAY:
                    dec += 2;
                    break;
                case TUESDAY:
                    dec += 4;
                    break;
                case WEDNESDAY:
                    dec += 8;
                    break;
                case THURSDAY:
                    dec += 16;
                    break;
                case FRIDAY:
                    dec += 32;
                    break;
                case SATURDAY:
                    dec += 64;
                    break;
                default:
                    break;
            }
        }

        String hex = Integer.toHexString(dec);
        if (hex.length() == 1) {
            hex = "0" + hex;
        } else if (hex.length() == 2) {

        } else {//容错
            hex = "00";
        }

        return hex;
    }

    /**
     * 将workingDay位掩码转换成DayOfWeek集合
     */
    public static Set<ScheduleBean.DayOfWeek> parseWorkingDay(int workingDay) {
        // Tests each day's getBit against the mask and collects the matches into a new set, which
        // is empty for 0.
        Set<ScheduleBean.DayOfWeek> workingDayList = new HashSet<>();
        if (workingDay == 0) {
            return workingDayList;
        }

        if ((ScheduleBean.DayOfWeek.SUNDAY.getBit() & workingDay) != 0) {
            workingDayList.add(ScheduleBean.DayOfWeek.SUNDAY);
        }

        if ((ScheduleBean.DayOfWeek.MONDAY.getBit() & workingDay) != 0) {
            workingDayList.add(ScheduleBean.DayOfWeek.MONDAY);
        }

        if ((ScheduleBean.DayOfWeek.TUESDAY.getBit() & workingDay) != 0) {
            workingDayList.add(ScheduleBean.DayOfWeek.TUESDAY);
        }

        if ((ScheduleBean.DayOfWeek.WEDNESDAY.getBit() & workingDay) != 0) {
            workingDayList.add(ScheduleBean.DayOfWeek.WEDNESDAY);
        }

        if ((ScheduleBean.DayOfWeek.THURSDAY.getBit() & workingDay) != 0) {
            workingDayList.add(ScheduleBean.DayOfWeek.THURSDAY);
        }

        if ((ScheduleBean.DayOfWeek.FRIDAY.getBit() & workingDay) != 0) {
            workingDayList.add(ScheduleBean.DayOfWeek.FRIDAY);
        }
        if ((workingDay & ScheduleBean.DayOfWeek.SATURDAY.getBit()) != 0) {
            workingDayList.add(ScheduleBean.DayOfWeek.SATURDAY);
        }

        return workingDayList;
    }

    /**
     * Returns "" when the device is not found, and null when encryption throws. If parentId is set
     * and the parent device is found, the parent's key replaces the device's own key.
     */
    public static String encryptPwd(String devId, String member_pwd) {
        IThingHomeDataManager dm = ThingHomeSdk.getDataInstance();
        //获取设备的localkey，有网关时用网关的
        DeviceBean deviceBean = dm.getDeviceBean(devId);
        if(deviceBean != null){
            String localKey = deviceBean.getLocalKey();
            if(!TextUtils.isEmpty(deviceBean.getParentId())){
                DeviceBean deviceBeanParent = dm.getDeviceBean(deviceBean.getParentId());
                if(deviceBeanParent != null){
                    localKey = deviceBeanParent.localKey;
                }
            }
            return encryptPasswordByLocalKey(member_pwd, localKey);
        }else{
            return "";
        }
    }

    /**
     * localKey must be non-null, because getBytes runs before the try block. The encrypted text is
     * upper-cased. Any Throwable from encrypt is logged, and the method returns null.
     */
    private static String encryptPasswordByLocalKey(String password, String localKey) {
        String encrpytPassword;
        AESUtil aesUtil = new AESUtil();
        aesUtil.setALGO("AES");
        aesUtil.setKeyValue(localKey.getBytes());
        try {
            encrpytPassword = aesUtil.encrypt(password);
            return encrpytPassword.toUpperCase();
        } catch (Throwable throwable) {
            L.w("encrypt", "", throwable);
        }
        return null;
    }
}
