/*
 * Static helpers that read a robot's device state from a map of string keys to raw values and turn
 * it into capability flags, suction and water gears, a clean type, a charge state, a status label
 * and timer-overlap checks. Nearly every method reads values through getStringDp or getBooleanDp,
 * so a missing key or a null map reads as "" or false instead of throwing. Several results are
 * built from others: getRobotStateStr uses getCleanType and getChargeState, and setWindAble uses
 * mopInstalled, getChargeState, isCleaning and isPause. The only shared state is the static
 * water-tank flag, which is true until something sets it.
 */
package com.ps.lib_lds_sweeper.t7.util;

import android.text.TextUtils;

import com.ps.app.main.lib.BaseApplication;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.bean.WaterGear;
import com.ps.lib_lds_sweeper.base.bean.WindGear;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.ps.lib_lds_sweeper.t7.bean.ChargeState;
import com.ps.lib_lds_sweeper.t7.bean.TimerCleanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T7Util {
    public static boolean isSupportWaterTank() {
        return sIsSupportWaterTank;
    }

    public static void setSupportWaterTank(boolean isSupportWaterTank) {
        sIsSupportWaterTank = isSupportWaterTank;
    }

    /**
     * Public and also reachable through the accessor pair above, so either path changes the same
     * global value seen by every caller.
     */
    public static boolean sIsSupportWaterTank = true;

    public static boolean mapIsEmpty(T6MapBean map) {
        // Empty only when both sides are 5 or less; a 3 by 100 map counts as not empty because its
        // height passes the limit.
        return map == null || (map.getWidth() <= 5 && map.getHeight() <= 5);
    }

    public static boolean isSupportDust(Map<String, Object> deviceValues) {
        // A missing key yields "", which falls to the default and reports no support.
        switch (getStringDp(deviceValues, "132")) {
            case "dustbin":
            case "backwash_base":
                return true;
            default:
                return false;
        }
    }

    public static boolean isSupportCurpointing(Map<String, Object> deviceValues) {
        if (deviceValues == null || !deviceValues.containsKey("141")) {
            return false;
        }
        // Same test as getStringDp plus an equality check, but written out so a null map or
        // missing key returns false before toString is called.
        return TextUtils.equals(deviceValues.get("141").toString(), "part_clean");
    }

    public static boolean isSupportMute(Map<String, Object> deviceValues) {
        String version = getStringDp(deviceValues, "142");
        // Any non-empty value other than "v1" counts as supported, including values never seen
        // before.
        if (TextUtils.isEmpty(version) || TextUtils.equals(version, "v1")) {
            return false;
        }
        return true;
    }

    public static boolean isCustomModel(Map<String, Object> deviceValues) {
        boolean isCustom = false;
        if (deviceValues == null) {
            return isCustom;
        }
        // Every entry is scanned, but only key "39" changes the result, so this is a plain lookup
        // of that key; its value must be a Boolean or the cast throws ClassCastException.
        for (Map.Entry<String, Object> stringObjectEntry : deviceValues.entrySet()) {
            String key = stringObjectEntry.getKey();
            switch (key) {
                case "39":
                    isCustom = (boolean) stringObjectEntry.getValue();
                    break;
            }
        }
        return isCustom;
    }

    public static boolean isShowAutoAreaManagerBtn(Map<String, Object> deviceValues) {
        if (isCustomModel(deviceValues)) {
            // Both conditions must hold: a custom model whose key "4" holds "smart" or
            // "select_room"; any other value, or a non-custom model, gives false.
            switch (T7Util.getStringDp(deviceValues, "4")) {
                case "smart"://全局清扫
                case "select_room"://自定义清扫
                    return true;
            }
        }
        return false;
    }


    public static boolean isShowAreaManagerBtn(Map<String, Object> deviceValues) {
        return false;
    }

    public static boolean isSupportSetAutoArea(Map<String, Object> deviceValues) {
        // Blocked while isCleaning is true or while the charge state is RECHARGING; paused,
        // charging and idle states all allow it.
        if (isCleaning(deviceValues) || getChargeState(deviceValues) == ChargeState.RECHARGING) {
            //如果是回充中或者正在清扫的状态
            return false;
        }
        return true;
    }


    public static boolean isSupportSetArea(Map<String, Object> deviceValues) {
        // Returns false only when all three hold at once: the robot is cleaning, it is a custom
        // model, and key "4" is "zone", which getCleanType maps to AREA.
        return !(isCleaning(deviceValues) && isCustomModel(deviceValues) &&
                getCleanType(deviceValues) == CleanType.AREA);

    }

    public static String getStringDp(Map<String, Object> deviceValues, String dpName) {
        // A key that is present must have a non-null value, since toString is called on it; a null
        // map or an absent key gives "".
        if (deviceValues != null && deviceValues.containsKey(dpName)) {
            return deviceValues.get(dpName).toString();
        }
        return "";
    }

    public static boolean getBooleanDp(Map<String, Object> deviceValues, String dpName) {
        if (deviceValues != null && deviceValues.containsKey(dpName)) {

            // Unboxing cast: a present value that is not a Boolean throws ClassCastException
            // instead of returning false.
            return (boolean) deviceValues.get(dpName);
        }
        return false;
    }

    public static boolean mopInstalled(Map<String, Object> deviceValues) {
        // Exact, case-sensitive match; an absent key gives "" and so false.
        return "installed".equals(getStringDp(deviceValues, "40"));
    }


    /**
     * 吸力档位
     */
    public static WindGear getWind(Map<String, Object> deviceValues) {
        // Starts at GEAR_CLOSE so a missing key or an unknown value reads as suction off.
        WindGear wind = WindGear.GEAR_CLOSE;
        switch (T7Util.getStringDp(deviceValues, "9")) {
            case "closed":
                wind = WindGear.GEAR_CLOSE;
                break;
            case "gentle":
                wind = WindGear.GEAR_1;
                break;
            case "normal":
                wind = WindGear.GEAR_2;
                break;
            // "strong" and "max" share GEAR_3, so the app cannot tell the two apart.
            case "strong":
            case "max":
                wind = WindGear.GEAR_3;
                break;
        }
        return wind;
    }

    public static boolean windIsClose(Map<String, Object> deviceValues) {
        return getWind(deviceValues) == WindGear.GEAR_CLOSE;
    }

    /**
     * 水量档位
     */
    public static WaterGear getWater(Map<String, Object> deviceValues) {
        // Starts at GEAR_CLOSE, so an absent or unknown value such as "" reports the water as off.
        WaterGear wind = WaterGear.GEAR_CLOSE;
        switch (T7Util.getStringDp(deviceValues, "10")) {
            case "closed":
                wind = WaterGear.GEAR_CLOSE;
                break;
            case "middle":
                wind = WaterGear.GEAR_2;
                break;
            case "low":
                wind = WaterGear.GEAR_1;
                break;
            case "high":
                wind = WaterGear.GEAR_3;
                break;
        }
        return wind;
    }

    public static boolean waterIsClose(Map<String, Object> deviceValues) {
        return getWater(deviceValues) == WaterGear.GEAR_CLOSE;
    }

    /*设备是否在线*/
    public static boolean isOnline(Map<String, Object> deviceValues) {
        // False when the key is absent, so a map without this key is treated as offline everywhere
        // it is checked, including getRobotStateStr and isCharging.
        return getBooleanDp(deviceValues, "isOnline");
    }


    public static boolean isPause(Map<String, Object> deviceValues) {
        // Counts both "paused" and "in_trouble"; isCleaning lists both states as not cleaning, so
        // the two methods never both return true.
        switch (getStringDp(deviceValues, "5")) {
            case "paused":
            case "in_trouble":
                return true;
        }
        return false;
    }

    public static boolean isCleaning(Map<String, Object> deviceValues) {
        String state = getStringDp(deviceValues, "5");
        if (TextUtils.isEmpty(state)) {
            return false;
        }
        // Deny-list: any state not named here, such as "zone_clean", "mapping", "goto_pos",
        // "collecting_dust" or "direction_control", counts as cleaning.
        switch (state) {
            case "standby":
            case "paused":
            case "idle":
            case "sleep":
            case "in_trouble":
            case "charge_done":
            case "charging":
            case "goto_charge":
            case "dormant":
                return false;
            default:
                return true;
        }
    }

    private static String getString(int res) {
        // Resolves the resource through the application singleton, so it only works once that
        // instance exists.
        return BaseApplication.getInstance().getString(res);
    }

    public static CleanType getCleanType(Map<String, Object> deviceValues) {
        CleanType cleanType = CleanType.GLOBAL;
        // The four named modes win outright; every other value of key "4", including "", goes to
        // the mop check below.
        switch (T7Util.getStringDp(deviceValues, "4")) {
            case "zone":
                cleanType = CleanType.AREA;
                break;
            case "pose":
                cleanType = CleanType.POINT;
                break;
            case "part":
                cleanType = CleanType.CURRPOINT;
                break;
            case "select_room":
                cleanType = CleanType.SMARTAREA;
                break;
            default:
                String stringDp = T7Util.getStringDp(deviceValues, "41");
                // MOP needs both an installed mop (key "40" is "installed") and key "41" equal to
                // "only_mop"; an installed mop in any other mode, or no mop, gives GLOBAL.
                if (T7Util.mopInstalled(deviceValues)) {
                    switch (stringDp) {
                        case "only_mop":
                            cleanType = CleanType.MOP;
                            break;
                        default:
                            cleanType = CleanType.GLOBAL;
                            break;
                    }
                } else {
                    cleanType = CleanType.GLOBAL;
                }
                break;
        }
        return cleanType;
    }

    public static String getRobotStateStr(Map<String, Object> deviceValues) {
        String result = "";
        if (!isOnline(deviceValues)) {
            return getString(R.string.lib_lds_sweeper_t7_a_01_68);
        }
        ChargeState chargeState = getChargeState(deviceValues);
        String stringDp;
        CleanType cleanType = getCleanType(deviceValues);
        // The suffix picks the mop variant of a label: with no mop it is always "only_sweep",
        // otherwise it follows key "41".
        if (mopInstalled(deviceValues)) {
            if (cleanType == CleanType.MOP) {
                stringDp = "only_mop";
            } else {
                stringDp = getStringDp(deviceValues, "41");
            }
        } else {
            stringDp = "only_sweep";
        }

        // Labels are keyed by the state value of key "5" joined to the suffix, so the state
        // "zone_clean" with suffix "both_work" looks up "zone_cleanboth_work".
        HashMap<String, String> map = new HashMap<>();

        map.put("smartboth_work", getString(R.string.lib_lds_sweeper_t7_a_01_20));//全局清扫
        map.put("smartonly_mop", getString(R.string.lib_lds_sweeper_t7_a_01_24));
        map.put("smartonly_sweep", getString(R.string.lib_lds_sweeper_t7_a_01_20));


        map.put("select_roomboth_work", getString(R.string.lib_lds_sweeper_t7_a_01_69));//选房清扫
        map.put("select_roomonly_mop", getString(R.string.lib_lds_sweeper_t7_a_01_69));
        map.put("select_roomonly_sweep", getString(R.string.lib_lds_sweeper_t7_a_01_69));

        map.put("zone_cleanboth_work", getString(R.string.lib_lds_sweeper_t7_a_01_35));//区域清扫
        map.put("zone_cleanonly_mop", getString(R.string.lib_lds_sweeper_t7_a_01_35));
        map.put("zone_cleanonly_sweep", getString(R.string.lib_lds_sweeper_t7_a_01_35));

        map.put("curpointingboth_work", getString(R.string.lib_lds_sweeper_t7_a_01_88));// "指哪扫哪"
        map.put("curpointingonly_mop", getString(R.string.lib_lds_sweeper_t7_a_01_87));
        map.put("curpointingonly_sweep", getString(R.string.lib_lds_sweeper_t7_a_01_36));


        map.put("part_cleanboth_work", getString(R.string.lib_lds_sweeper_t7_a_01_37));//定点清扫
        map.put("part_cleanonly_mop", getString(R.string.lib_lds_sweeper_t7_a_01_37));
        map.put("part_cleanonly_sweep", getString(R.string.lib_lds_sweeper_t7_a_01_37));

        // Only the five map-backed states can return null, when key "41" holds something other
        // than both_work, only_mop or only_sweep; a state matching no case leaves result as "".
        switch (getStringDp(deviceValues, "5")) {
            case "smart":
                result = map.get("smart" + stringDp);
                break;
            case "charging":
                result = getString(R.string.lib_lds_sweeper_t7_a_01_16);
                break;
            case "standby":
                result = getString(R.string.lib_lds_sweeper_t7_a_01_01);
                break;
            case "paused":
                // RECHARGE_PAUSE arises when key "4" is "goto_charge" while the state is outside
                // the named charging states, so a pause on the way back to the dock gets its own
                // label.
                if (chargeState == ChargeState.RECHARGE_PAUSE) {
                    result = getString(R.string.lib_lds_sweeper_t7_a_01_15);
                } else {
                    result = getString(R.string.lib_lds_sweeper_t7_a_01_22);
                }
                break;
            case "goto_charge":
                result = getString(R.string.lib_lds_sweeper_t7_a_01_14);
                break;
            case "charge_done":
                result = getString(R.string.lib_lds_sweeper_t7_a_01_18);
                break;
            case "sleep":
                result = getString(R.string.lib_lds_sweeper_t7_a_01_71);
                break;
            case "in_trouble":
                result = getString(R.string.lib_lds_sweeper_t7_a_01_70);
                break;
            case "direction_control":
                result = getString(R.string.lib_lds_sweeper_t7_a_01_72);
                break;
            case "repositing":
                result = getString(R.string.lib_lds_sweeper_t7_a_01_91);
                break;
            case "zone_clean":
                result = map.get("zone_clean" + stringDp);
                break;
            case "part_clean":
                result = map.get("part_clean" + stringDp);
                break;
            case "select_room":
                result = map.get("select_room" + stringDp);
                break;
            case "collecting_dust":
                result = getString(R.string.lib_lds_sweeper_t7_a_01_99);
                break;
            case "mapping":
                result = getString(R.string.lib_lds_sweeper_t6_a_17_22);
                break;
            case "seek_dust_bucket":
                result = getString(R.string.lib_lds_sweeper_t7_a_01_92);
                break;
            case "goto_pos":
                result = getString(R.string.lib_lds_sweeper_t7_a_01_93);
                break;
            case "pos_arrived":
                result = getString(R.string.lib_lds_sweeper_t7_a_01_94);
                break;
            case "pos_unarrive":
                result = getString(R.string.lib_lds_sweeper_t7_a_01_95);
                break;
            case "curpointing":
                result = map.get("curpointing" + stringDp);
                break;
        }

        return result;
    }


    public static ChargeState getChargeState(Map<String, Object> deviceValues) {
        ChargeState chargeState = ChargeState.NULL;
        String ctrl = T7Util.getStringDp(deviceValues, "4");
        String state = T7Util.getStringDp(deviceValues, "5");
        // Key "4" selects how the state is read: when it is "goto_charge", "repositing" also
        // counts as RECHARGING and any unnamed state becomes RECHARGE_PAUSE.
        switch (ctrl) {
            case "goto_charge":
                switch (state) {
                    case "goto_charge":
                    case "repositing":
                        chargeState = ChargeState.RECHARGING;
                        break;
                    case "charging":
                        chargeState = ChargeState.CHARGING;
                        break;
                    case "charge_done":
                        chargeState = ChargeState.FULLY_CHARGED;
                        break;
                    default:
                        chargeState = ChargeState.RECHARGE_PAUSE;
                        break;
                }
                break;
            default:
                // Without that command only the three explicit charging states map to a value;
                // every other state, including "repositing", stays NULL.
                switch (state) {
                    case "goto_charge":
                        chargeState = ChargeState.RECHARGING;
                        break;
                    case "charging":
                        chargeState = ChargeState.CHARGING;
                        break;
                    case "charge_done":
                        chargeState = ChargeState.FULLY_CHARGED;
                        break;
                }
                break;
        }
        return chargeState;
    }

    public static boolean isCharging(Map<String, Object> deviceValues) {
        // An offline robot never reports charging, whatever its last state values were.
        if (!isOnline(deviceValues)) {
            return false;
        }
        ChargeState chargeState = getChargeState(deviceValues);
        // RECHARGING and RECHARGE_PAUSE do not count; only CHARGING and FULLY_CHARGED do.
        return chargeState == ChargeState.FULLY_CHARGED || chargeState == ChargeState.CHARGING;
    }

    /**
     * Suction is locked only when every condition holds together: the mop is installed, the charge
     * state is NULL, the robot is cleaning or paused, and key "41" is "only_mop". For example,
     * while cleaning with an installed mop in "only_mop" mode it returns false, and the same map
     * with no mop installed returns true.
     */
    public static boolean setWindAble(Map<String, Object> deviceValues) {
        String mopWorkMode = T7Util.getStringDp(deviceValues, "41");
        //清扫或暂停状态下且拖布模式为纯拖地时不调节吸力
        return !T7Util.mopInstalled(deviceValues) || (T7Util.getChargeState(deviceValues) != ChargeState.NULL || !(T7Util.isCleaning(deviceValues) || T7Util.isPause(deviceValues)) || !mopWorkMode.equals("only_mop"));
    }

    public static boolean isConflict(String s, String e, String n) {
        boolean r = true;//true 时间冲突
        // All three strings go through the same DataUtil conversion, so the comparisons below only
        // work if they share one format.
        long start = Long.valueOf(DataUtil.DataStrToLong(s));
        long end = Long.valueOf(DataUtil.DataStrToLong(e));
        long now = Long.valueOf(DataUtil.DataStrToLong(n));
        // Wrapped window: n is free only when it lies strictly in the gap from end to start. So n
        // exactly at start or end conflicts here, as in the plain case.
        if (start > end) {
            if (now < start && now > end) {
                r = false;
            }
        } else {
            // Plain window with bounds counted as inclusive: for start 10 and end 20, a now of 10,
            // 15 or 20 conflicts and 9 or 21 does not; when start equals end only that exact value
            // conflicts.
            if (now < start || now > end) {
                r = false;
            }
        }
        return r;
    }

    /**
     * The list must be non-null; the returned list is new, keeps input order and is empty when
     * nothing overlaps.
     */
    public static List<TimerCleanBean> getConflictList(String st, String et, List<TimerCleanBean> list) {
        List<TimerCleanBean> listCon = new ArrayList<>();
        for (TimerCleanBean timerCleanBean : list) {
            // Timers whose isEffectiveness is false are ignored and never reported as conflicts.
            if (!timerCleanBean.isEffectiveness()) {
                continue;
            }
            //判断时间是否冲突
            if (isConflict(st, et, timerCleanBean.getStartTime())) {
                listCon.add(timerCleanBean);
            }
        }
        return listCon;
    }


    public static boolean isIdle(Map<String, Object> deviceValues) {
        // Narrower than !isCleaning: only "standby" counts, so "charging", "paused" and "sleep"
        // are not idle.
        return TextUtils.equals(getStringDp(deviceValues, "5"), "standby");
    }

}
