/*
 * Builds the same temporary-password command layout as LockUtil, this time from a PasswordRequest,
 * and also decrypts passwords with AES. Here the method name is passed in, and the schedule's
 * existing workingDay is used as it is. A null password is encoded as length "00" with body "00".
 * getScheduleTime in this class writes hours and minutes in hex, not in decimal.
 */
package com.calverex.smart.sdk.optimus.lock.utils;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.AESUtil;
import com.calverex.smart.sdk.optimus.lock.bean.ble.PasswordRequest;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;

public class LockV2Utils {

    public static String parseTempPasswordBeanToCommand(String method, PasswordRequest request) {
        String password_type;
        String enableDate;
        String disableDate;
        String schedule = "00";
        String working_days = "00";

        String schedule_start = "0000";
        String schedule_end = "0000";
        String avail_time;//使用次数

        String temp_password;
        // Same count rule as LockUtil: 0 gives type "01" with count "00", and counts above 255
        // become "01".
        if(request.getAvailTime() == 0){
            password_type = "01";
            avail_time = "00";
        }else{
            password_type = "00";
            avail_time = Integer.toHexString(request.getAvailTime());
            if(avail_time.length() == 1){
                avail_time = "0"+avail_time;
            }else if(avail_time.length() == 2){

            }else{//容错
                avail_time = "01";
            }
        }
        enableDate = Long.toHexString(request.getEffectiveTime());
        disableDate = Long.toHexString(request.getInvalidTime());
        // getSchedule() must be non-null. Only a single non-all-day schedule changes the defaults.
        if(request.getSchedule().size() == 1){
            ScheduleBean scheduleBean = request.getSchedule().get(0);
            if(!scheduleBean.allDay) {
                schedule = "02";
                // workingDay is written as hex and padded to two digits, so 5 gives "05".
                working_days = Integer.toHexString(scheduleBean.workingDay);
                if(working_days.length() == 1){
                    working_days = "0" + working_days;
                }
                schedule_start = getScheduleTime(scheduleBean.effectiveTime);
                schedule_end = getScheduleTime(scheduleBean.invalidTime);
            }
        }

        String password_len;
        // A null password gives a length of "0", which is padded below to "00".
        if(request.getPassword() == null){
            password_len = "0";
        }else{
            password_len = Integer.toHexString(request.getPassword().length());
        }
        if(password_len.length() ==1){
            password_len = "0"+password_len;
        }
        String passwordAscIIStr;
        final StringBuilder tempPswAsciiBuilder = new StringBuilder();
        if (request.getPassword() == null) {
            passwordAscIIStr = "00";
        } else {
            for (int i = 0; i < request.getPassword().length(); i++) {
                tempPswAsciiBuilder.append("0").append(request.getPassword().charAt(i));
            }
            passwordAscIIStr = tempPswAsciiBuilder.toString();
        }

        if (TextUtils.isEmpty(passwordAscIIStr)) passwordAscIIStr = "00";
        String reserved = "000000";
        temp_password = password_type + enableDate + disableDate + schedule + reserved + working_days +schedule_start +
                schedule_end + avail_time + password_len + passwordAscIIStr;
        // A modify request prepends the request's sn as at least two hex digits, so 10 gives "0a".
        if(TextUtils.equals(method, "temporary_password_modify")){
            String sn = Integer.toHexString(request.getSn());
            if(sn.length() == 1){
                sn = "0" + sn;
            }
            temp_password = sn + temp_password;
        }
        return temp_password;
    }

    /**
     * Converts minutes since midnight to hex hours followed by hex minutes; for example, 570 gives
     * 9 h 30 min, which is "091e". Hours of 256 or more, or negative input, become "00".
     */
    public static String getScheduleTime(int time) {
        String hour = Integer.toHexString(time/60);
        String minute = Integer.toHexString(time%60);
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
     * Returns "" when decryption fails for any Exception, including a null localKey, because
     * getBytes runs inside the try block.
     */
    public static String getDecryptPwd(String localKey, String pwd){
        String decrpytPassword = "";
        try {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(localKey.getBytes());
            decrpytPassword = aesUtil.decrypt(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrpytPassword;
    }

}
