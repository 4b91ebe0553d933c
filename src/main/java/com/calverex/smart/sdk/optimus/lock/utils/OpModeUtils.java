/*
 * Builds the hex-string command payloads that the lock expects for adding, updating, removing and
 * cancelling unlock methods, and for updating or removing a member's time schedule. Each builder
 * concatenates fixed-width hex fields in a set order, and user and unlock ids are zero-padded to
 * two characters. A user type of 10 or 50 always becomes "01" and any other value becomes "00".
 * The only shared state is the constant time field.
 */
package com.calverex.smart.sdk.optimus.lock.utils;

import android.text.TextUtils;

import com.calverex.smart.sdk.optimus.lock.bean.ble.OpModeRequest;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.TimeScheduleInfo;

public class OpModeUtils {
    /**
     * Fixed hex field that fills the time slot in add, update and cancel commands.
     */
    public static final String PERMANENT_TIME = "386cd30072bc9b7f000000000000000000";

    public static String parseAddOpModeToCommand(OpModeRequest opModeAddRequest) {
        // userId
        String userId = Integer.toHexString(opModeAddRequest.getLockUserId());
        // Integer.toHexString gives lowercase text with no padding, so 5 becomes "05" and 26 stays
        // "1a".
        if (userId.length() == 1) {
            userId = "0" + userId;
        }
        // "01" stays for any type not listed, including unlock_password. getUnlockType must not be
        // null, because a switch on a null String throws NullPointerException.
        String unlockType = "01";
        switch (opModeAddRequest.getUnlockType()) {
            case "unlock_card":
                unlockType = "02";
                break;
            case "unlock_fingerprint":
                unlockType = "03";
                break;
            case "unlock_face":
                unlockType = "04";
                break;
        }
        // Always "00".
        String reserved = "0" + Integer.toHexString(0);
        // userType
        String userType = opModeAddRequest.getUserType() != 10 && opModeAddRequest.getUserType() != 50 ? "00" : "01";
        String time2Live = "00";
        int times = opModeAddRequest.getTimes();
        // Only counts from 1 to 254 are encoded, for example 3 gives "03" and 200 gives "c8".
        // Zero, negative values and 255 or more leave "00".
        if (times > 0 && times < 0XFF) {
            time2Live = Integer.toHexString(times);
            if (time2Live.length() == 1) {
                time2Live = "0" + time2Live;
            }
        }
        // length
        String passLength = "01";
        // password
        String password = "01";
        // The password is encoded only for unlock_password with a non-empty password. Otherwise
        // the length and body are both the placeholder "01".
        if (TextUtils.equals("unlock_password", opModeAddRequest.getUnlockType())
                && !TextUtils.isEmpty(opModeAddRequest.getPassword())) {
            passLength = Integer.toHexString(opModeAddRequest.getPassword().length());
            if (passLength.length() == 1) {
                passLength = "0" + passLength;
            }
            StringBuilder sb = new StringBuilder();
            // Each character gets a "0" in front, so "123" becomes "010203" with length "03".
            for (int i = 0; i < opModeAddRequest.getPassword().length(); i++) {
                sb.append("0");
                sb.append(opModeAddRequest.getPassword().charAt(i));
            }
            password = sb.toString();
        }
        // The field order is type, reserved, user type, user id, "FF", time, time-to-live, length,
        // password.
        return unlockType + reserved + userType + userId + "FF" + PERMANENT_TIME +
                time2Live + passLength + password;
    }

    /**
     * Unlike the add builder, the unlock type is fixed at "01", the slot after the user id holds
     * the unlock id's suffix instead of "FF", and any non-empty password is encoded whatever the
     * unlock type.
     */
    public static String parseUpdateOpModeToCommand(OpModeRequest opModeUpdateRequest) {
        // userId
        String userId = Integer.toHexString(opModeUpdateRequest.getLockUserId());
        if (userId.length() == 1) {
            userId = "0" + userId;
        }
        String reserved = "0" + Integer.toHexString(0);
        // userType
        String userType = opModeUpdateRequest.getUserType() != 10 && opModeUpdateRequest.getUserType() != 50 ? "00" : "01";

        // The unlock id must contain "-" or the index throws ArrayIndexOutOfBoundsException. For
        // example, "12-3" gives "03". The suffix is used as written and is not converted to hex.
        String unlockId = opModeUpdateRequest.getUnlockId().split("-")[1];
        if (unlockId.length() == 1) {
            unlockId = "0" + unlockId;
        }
        String time2Live = "00";
        int times = opModeUpdateRequest.getTimes();
        if (times > 0 && times < 0XFF) {
            time2Live = Integer.toHexString(times);
            if (time2Live.length() == 1) {
                time2Live = "0" + time2Live;
            }
        }

        String passLength = "01";
        // password
        String password = "01";
        String pwd = opModeUpdateRequest.getPassword();
        if (!TextUtils.isEmpty(pwd)) {
            passLength = Integer.toHexString(pwd.length());
            if (passLength.length() == 1) {
                passLength = "0" + passLength;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pwd.length(); i++) {
                sb.append("0");
                sb.append(pwd.charAt(i));
            }
            password = sb.toString();
        }
        return "01" + reserved + userType + userId + unlockId + PERMANENT_TIME +
                time2Live + passLength + password;
    }

    /**
     * Maps the numeric types 1 to 6 to unlock dp ids through LockUtil.convertCode2Id. Any other
     * value returns "".
     */
    public static String parseUnlockTypeId(String mDevId, int unlockType) {
        String unlockId = "";
        if (unlockType == 2) {
            unlockId = LockUtil.convertCode2Id(mDevId, "unlock_card");
        } else if (unlockType == 3) {
            unlockId = LockUtil.convertCode2Id(mDevId, "unlock_fingerprint");
        } else if (unlockType == 4) {
            unlockId = LockUtil.convertCode2Id(mDevId, "unlock_face");
        } else if (unlockType == 1) {
            unlockId = LockUtil.convertCode2Id(mDevId, "unlock_password");
        } else if (unlockType == 5) {
            unlockId = LockUtil.convertCode2Id(mDevId, "unlock_hand");
        } else if (unlockType == 6) {
            unlockId = LockUtil.convertCode2Id(mDevId, "unlock_finger_vein");
        }
        return unlockId;
    }

    public static String parseRemoveOpModeToCommand(String mDevId, int lockUserId, int userType, String unlockId) {
        // userId
        String userId = Integer.toHexString(lockUserId);
        if (userId.length() == 1) {
            userId = "0" + userId;
        }
        // unlockType
        String unlockType = "01";
        // The part of unlockId before "-" is mapped back to an unlock code. Unlike the add
        // builder, this switch also covers hand ("05") and finger vein ("06").
        switch (LockUtil.convertId2Code(mDevId, unlockId.split("-")[0])) {
            case "unlock_card":
                unlockType = "02";
                break;
            case "unlock_fingerprint":
                unlockType = "03";
                break;
            case "unlock_face":
                unlockType = "04";
                break;
            case "unlock_hand":
                unlockType = "05";
                break;
            case "unlock_finger_vein":
                unlockType = "06";
                break;
        }
        String reserved = "0" + Integer.toHexString(0);
        // userType
        String cmdUserType = userType != 10 && userType != 50 ? "00" : "01";

        String id = unlockId.split("-")[1];
        if (id.length() == 1) {
            id = "0" + id;
        }
        // Ends with a single "01" after the unlock id suffix, with no time or password fields.
        return unlockType + reserved + cmdUserType + userId + id + "01";
    }

    public static String parseCancelOpModeToCommand(int userId, int type) {
        String cmd = "03";
        // Gives lowercase "fe", not the "00" that the other builders use.
        String reserved = Integer.toHexString(0XFE);
        // userType
        String userType = type != 10 && type != 50 ? "00" : "01";
        // userId
        String id = Integer.toHexString(userId);
        if (id.length() == 1) {
            id = "0" + id;
        }
        // The trailing "000101" fills the add layout's time-to-live "00", length "01" and
        // placeholder password "01".
        return cmd + reserved + userType + id + "FF" + PERMANENT_TIME + "000101";
    }

    /**
     * The start and end times are unpadded hex of the longs, so their length depends on the value.
     */
    public static String parseUpdateMemberTimeToCommand(int userId, int type, TimeScheduleInfo timeScheduleInfo) {
        String effectiveType = "00";
        String workingTime = "000000";
        String workingDay = "00";
        // start and end time within the day
        String day = "0000";
        String dayEnd = "0000";
        String userType = type != 10 && type != 50 ? "00" : "01";
        String id = Integer.toHexString(userId);
        if (id.length() == 1) {
            id = "0" + id;
        }
        String isEnable = "00";
        String reserved = "00";
        String startTime = Long.toHexString(timeScheduleInfo.getEffectiveTime());
        String endTime = Long.toHexString(timeScheduleInfo.getExpiredTime());
        // A daily window is written only for exactly one schedule entry that is not all-day.
        // Otherwise the type stays "00" and the day fields stay zero.
        if (timeScheduleInfo.getScheduleDetails().size() == 1
                && !timeScheduleInfo.getScheduleDetails().get(0).allDay) {
            effectiveType = "02";
            ScheduleBean scheduleBean = timeScheduleInfo.getScheduleDetails().get(0);
            // Padded to two digits so a working-day mask below 0x10 keeps the fields after it
            // in place.
            workingDay = Integer.toHexString(scheduleBean.workingDay);
            if (workingDay.length() == 1) {
                workingDay = "0" + workingDay;
            }
            day = LockV2Utils.getScheduleTime(scheduleBean.effectiveTime);
            dayEnd = LockV2Utils.getScheduleTime(scheduleBean.invalidTime);
        }
        String content = startTime + endTime + effectiveType + workingTime + workingDay + day + dayEnd;
        return isEnable + reserved + userType + id + "FF" + content + "000000";
    }


    /**
     * This uses the same header as the time update, then "FF" and a single "00".
     */
    public static String parseRemoveMemberToCommand(int userId, int type) {
        String isEnable = "00";
        String reserved = "00";
        String userType = type != 10 && type != 50 ? "00" : "01";
        String id = Integer.toHexString(userId);
        if (id.length() == 1) {
            id = "0" + id;
        }
        return isEnable + reserved + userType + id + "FF" + "00";
    }
}
