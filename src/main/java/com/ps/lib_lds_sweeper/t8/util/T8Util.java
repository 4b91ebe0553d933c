/*
 * Reads a sweeper robot's data-point map, keyed by string dp ids, and turns its raw values into
 * enums, flags and display strings. Most methods go through getStringDp, which yields "" for a
 * null map or a missing key, so each switch falls through to its default instead of throwing when
 * a dp is absent. Dp "4" holds the clean mode and dp "5" the work status; getChargeState combines
 * the two and is reused by isSupportSetAutoArea, isCharging and getRobotStateStr. One mutable
 * static flag, sIsSupportWaterTank, is shared by every caller through its getter and setter. It
 * also picks timer entries whose start time falls inside a given window.
 */
package com.ps.lib_lds_sweeper.t8.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.bean.WaterGear;
import com.ps.lib_lds_sweeper.base.bean.WindGear;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.ps.lib_lds_sweeper.t8.bean.ChargeState;
import com.ps.lib_lds_sweeper.t8.bean.TimerCleanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T8Util {
    /**
     * Shared by every caller in the process; it starts true and changes only through
     * setSupportWaterTank.
     */
    public static boolean sIsSupportWaterTank = true;

    public static boolean isSupportWaterTank() {
        return sIsSupportWaterTank;
    }

    public static void setSupportWaterTank(boolean supportWaterTank) {
        sIsSupportWaterTank = supportWaterTank;
    }

    public static boolean mapIsEmpty(T6MapBean mapBean) {
        // A null bean, or one whose width and height are both at most 5, counts as empty; a 5 x
        // 100 map is not empty because only one side is small.
        return mapBean == null || (mapBean.getWidth() <= 5 && mapBean.getHeight() <= 5);
    }

    /**
     * 是否有灰尘袋
     */
    public static boolean isSupportDust(Map<String, Object> map) {
        boolean flag = false;
        // With no dp "132" this is "", which matches no case, so the result is false.
        String station_location = getStringDp(map, "132");
        switch (station_location) {
            case "dustbin"://灰尘盒
            case "backwash_base":
                flag = true;
                break;
        }
        return flag;
    }


    public static boolean isCustomModel(Map<String, Object> map) {
        boolean flag = false;
        if (map != null) {
            // Every entry is scanned, but only key "39" affects the result; its value is cast to
            // boolean, so a value of another type under that key throws ClassCastException.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String id = entry.getKey();
                switch (id) {
                    case "39"://是否为自定义模式
                        flag = (boolean) entry.getValue();
                        break;
                }

            }
        }

        return flag;
    }

    /**
     * True only when dp "39" is true and the clean mode in dp "4" is "select_room" or "smart"; any
     * other mode, or a missing one, gives false.
     */
    public static boolean isShowAutoAreaManagerBtn(Map<String, Object> map) {
        if(!isCustomModel(map)){
            return false;
        }
        if (isCustomModel(map)) {
            String type = getStringDp(map, "4");
            //自定义清扫模式开启且清扫类型为智能或选定区域时需显示区域管理图标
            switch (type) {
                case "select_room":
                case "smart":
                    return true;
            }
        }
        return false;
    }
    /**
     * 根据扫地机状态判断是否可以设置智能清扫区域
     */
    public static boolean isSupportSetAutoArea(Map<String, Object> map) {
        // Blocked while isCleaning is true or while getChargeState reports RECHARGING, for example
        // mode "chargego" with status "find_base".
        return !isCleaning(map) && getChargeState(map) != ChargeState.RECHARGING;
    }

    /**
     * Only one combination returns false: the robot is cleaning, dp "39" is true, and dp "4" is
     * "zone", which getCleanType maps to AREA.
     */
    public static boolean isSupportSetArea(Map<String, Object> map) {
        if (!isCleaning(map))
            return true;
        else {
            if (!isCustomModel(map))
                return true;
            CleanType cleanType = getCleanType(map);
            return cleanType != CleanType.AREA;
        }
    }

    public static boolean isShowAreaManagerBtn(Map<String, Object> map){
        // Returns false for every map, including null.
        return false;
    }

    /**
     * 是否支持自定义清扫次数
     */
    public static boolean isSupportCustomCleanCount() {
        return true;
    }


    /**
     * Returns the value's toString, or "" when the map is null or lacks the key, so callers can
     * switch on the result directly.
     */
    public static String getStringDp(Map<String, Object> map, String dp) {
        if (map != null && map.containsKey(dp)) {
            return map.get(dp).toString();
        }
        return "";
    }

    public static boolean getBooleanDp(Map<String, Object> map, String dp) {
        if (map != null && map.containsKey(dp)) {
            // Unlike getStringDp, the stored value must be a Boolean to be cast; a null map or a
            // missing key gives false.
            return (boolean) map.get(dp);
        }
        return false;
    }

    public static boolean mopInstalled(Map<String, Object> map) {
        // Only the exact string "installed" in dp "40" counts; a missing dp gives false.
        return "installed".equals(T8Util.getStringDp(map, "40"));
    }

    public static WindGear getWind(Map<String, Object> map) {
        // Starts at GEAR_CLOSE, so an unknown or missing dp "9" value reads as closed; for example
        // "strong" gives GEAR_3.
        WindGear windGear = WindGear.GEAR_CLOSE;
        String wind = T8Util.getStringDp(map, "9");
        switch (wind) {
            case "closed":
                windGear = WindGear.GEAR_CLOSE;
                break;
            case "gentle":
                windGear = WindGear.GEAR_1;
                break;
            case "normal":
                windGear = WindGear.GEAR_2;
                break;
            case "strong":
                windGear = WindGear.GEAR_3;
                break;
            case "max":
                windGear = WindGear.GEAR_4;
                break;
        }
        return windGear;
    }

    public static boolean windIsClose(Map<String, Object> map) {
        return getWind(map) == WindGear.GEAR_CLOSE;
    }


    public static WaterGear getWater(Map<String, Object> map) {
        // Dp "10" maps "low", "middle" and "high" to GEAR_1, GEAR_2 and GEAR_3; anything else,
        // including "", stays GEAR_CLOSE.
        WaterGear waterGear = WaterGear.GEAR_CLOSE;
        String wind = T8Util.getStringDp(map, "10");
        switch (wind) {
            case "closed":
                waterGear = WaterGear.GEAR_CLOSE;
                break;
            case "middle":
                waterGear = WaterGear.GEAR_2;
                break;
            case "low":
                waterGear = WaterGear.GEAR_1;
                break;
            case "high":
                waterGear = WaterGear.GEAR_3;
                break;
        }
        return waterGear;
    }

    public static boolean waterIsClose(Map<String, Object> map) {
        return getWater(map) == WaterGear.GEAR_CLOSE;
    }


    public static boolean isOnline(Map<String, Object> map) {
        // Reads the "isOnline" key rather than a numeric dp, and gives false when that key is
        // missing.
        return getBooleanDp(map, "isOnline");
    }

    public static boolean isPause(Map<String, Object> map) {
        // A "fault" status is reported as paused, the same as "paused".
        String status = T8Util.getStringDp(map, "5");
        switch (status) {
            case "paused":
            case "fault":
                return true;
        }
        return false;
    }

    public static boolean hasTask(Map<String, Object> map) {
        String cleanMode = T8Util.getStringDp(map, "4");
        // Any mode other than these, including a missing one (""), counts as having a task.
        switch (cleanMode) {
            // Both spellings are treated as idle modes.
            case "standy":
            case "standby":
            case "chargego":
                return false;
        }
        return true;
    }

    public static boolean isCleaning(Map<String, Object> map) {
        String status = T8Util.getStringDp(map, "5");
        // An empty or missing status means not cleaning; any status not listed below, such as
        // "mapping" or "goto_pos", counts as cleaning.
        if (TextUtils.isEmpty(status))
            return false;
        switch (status) {
            case "fault":
            case "paused":
            case "sleep":
            case "charging":
            case "charge_done":
            case "standby":
            case "goto_charge":
            case "idle":
            case "dormant":
                return false;
        }
        return true;
    }

    private static String getString(int id) {
        // Resolves a string resource through the application instance from
        // BaseApplication.getInstance(), so it depends on that instance being available.
        return BaseApplication.getInstance().getString(id);
    }

    /**
     * 获取当前清扫类型
     */
    public static CleanType getCleanType(Map<String, Object> map) {
        CleanType type = CleanType.GLOBAL;
        String cleanType = getStringDp(map, "4");
        switch (cleanType) {
            case "zone":
                type = CleanType.AREA;
                break;
            case "curpointing":
            case "part":
            case "pose":
                type = CleanType.POINT;
                break;
            case "select_room":
                type = CleanType.SMARTAREA;
                break;
            default:
                // Reached for any dp "4" value not matched above, such as "smart" or ""; then only
                // a dp "107" value of "mop" changes the result, to MOP, and anything else leaves
                // GLOBAL.
                String mode = T8Util.getStringDp(map, "107");
                switch (mode) {
                    case "mop":
                        type = CleanType.MOP;
                        break;
                }
                break;
        }
        return type;
    }
    /**
     * 获取扫地机完整的模式
     */
    public static String getRobotStateStr(Map<String, Object> map) {
        String state;
        // When offline, a single fixed string is returned and the lookup table is never built.
        if (isOnline(map)) {
            // The table is rebuilt on every call; the "pose" and "part_clean" entries use the same
            // three strings, so those two statuses show identical text.
            Map<String, String> modes = new HashMap<>();
            ChargeState chargeState = getChargeState(map);
            String cleanMode = T8Util.getStringDp(map, "107");
            modes.put("smartclean_mop", getString(R.string.lib_lds_sweeper_t8_a_01_86));
            modes.put("smartmop", getString(R.string.lib_lds_sweeper_t8_a_01_24));
            modes.put("smartclean", getString(R.string.lib_lds_sweeper_t8_a_01_20));

            modes.put("select_roomclean_mop", getString(R.string.lib_lds_sweeper_t8_a_01_90));
            modes.put("select_roommop", getString(R.string.lib_lds_sweeper_t8_a_01_89));
            modes.put("select_roomclean", getString(R.string.lib_lds_sweeper_t8_a_01_69));

            modes.put("zone_cleanclean_mop", getString(R.string.lib_lds_sweeper_t8_a_01_84));
            modes.put("zone_cleanmop", getString(R.string.lib_lds_sweeper_t8_a_01_83));
            modes.put("zone_cleanclean", getString(R.string.lib_lds_sweeper_t8_a_01_35));

            modes.put("poseclean_mop", getString(R.string.lib_lds_sweeper_t8_a_01_82));
            modes.put("posemop", getString(R.string.lib_lds_sweeper_t8_a_01_81));
            modes.put("poseclean", getString(R.string.lib_lds_sweeper_t8_a_01_37));

            modes.put("part_cleanclean_mop", getString(R.string.lib_lds_sweeper_t8_a_01_82));
            modes.put("part_cleanmop", getString(R.string.lib_lds_sweeper_t8_a_01_81));
            modes.put("part_cleanclean", getString(R.string.lib_lds_sweeper_t8_a_01_37));

            modes.put("curpointingclean_mop", getString(R.string.lib_lds_sweeper_t8_a_01_88));
            modes.put("curpointingmop", getString(R.string.lib_lds_sweeper_t8_a_01_87));
            modes.put("curpointingclean", getString(R.string.lib_lds_sweeper_t8_a_01_36));
            // Dp "130" holds the base station state and only refines the text for the
            // "backtowashmop", "charging" and "charge_done" statuses.
            String baseState = T8Util.getStringDp(map, "130");
            switch (T8Util.getStringDp(map, "5")) {
                case "pos_arrived":
                    state = getString(R.string.lib_lds_sweeper_t8_a_01_94);
                    break;
                case "repositing":
                    state = getString(R.string.lib_lds_sweeper_t8_a_01_91);
                    break;
                case "goto_pos":
                    state = getString(R.string.lib_lds_sweeper_t8_a_01_93);
                    break;
                case "pos_unarrive":
                    state = getString(R.string.lib_lds_sweeper_t8_a_01_95);
                    break;
                case "seek_dust_bucket":
                    state = getString(R.string.lib_lds_sweeper_t8_a_01_92);
                    break;

                case "backtowashmop":
                    // For "backtowashmop", a base state of "idle" shows the same text as the
                    // "standby" status, and any base state other than dusting, idle or drying
                    // gives the generic text.
                    if (TextUtils.equals(baseState, "dusting"))
                        state = getString(R.string.lib_lds_sweeper_t8_a_01_105);
                    else if (TextUtils.equals(baseState, "idle")) {
                        state = getString(R.string.lib_lds_sweeper_t8_a_01_01);
                    } else if (TextUtils.equals(baseState, "drying")) {
                        state = getString(R.string.lib_lds_sweeper_t8_a_01_107);
                    } else {
                        state = getString(R.string.lib_lds_sweeper_t8_a_01_102);
                    }
                    break;
                case "find_base":
                case "goto_charge":
                    state = getString(R.string.lib_lds_sweeper_t8_a_01_103);
                    break;
                case "charging":
                    if (TextUtils.equals(baseState, "drying")) {
                        state = getString(R.string.lib_lds_sweeper_t8_a_01_107);
                    } else
                        state = getString(R.string.lib_lds_sweeper_t8_a_01_16);
                    break;
                case "charge_done":
                    if (TextUtils.equals(baseState, "drying")) {
                        state = getString(R.string.lib_lds_sweeper_t8_a_01_107);
                    } else
                        state = getString(R.string.lib_lds_sweeper_t8_a_01_18);
                    break;
                case "mapping":
                    state = getString(R.string.lib_lds_sweeper_t8_a_01_104);
                    break;
                case "paused":
                    // The charge state comes from getChargeState: a "paused" status while dp "4"
                    // is "chargego" falls into RECHARGE_PAUSE and gets its own text; a pause under
                    // any other mode gets the general paused text.
                    if (chargeState == ChargeState.RECHARGE_PAUSE) {
                        state = getString(R.string.lib_lds_sweeper_t8_a_01_15);
                    } else
                        state = getString(R.string.lib_lds_sweeper_t8_a_01_22);
                    break;
                case "standby":
                    state = getString(R.string.lib_lds_sweeper_t8_a_01_01);
                    break;
                case "sleep":
                    state = getString(R.string.lib_lds_sweeper_t8_a_01_71);
                    break;
                case "fault":
                    state = getString(R.string.lib_lds_sweeper_t8_a_01_70);
                    break;
                case "direction_control":
                    state = getString(R.string.lib_lds_sweeper_t8_a_01_72);
                    break;
                case "smart":
                case "select_room":
                case "zone_clean":
                case "part_clean":
                case "part":
                case "curpointing":
                case "pose":
                    // The lookup key is the status from dp "5" with the mode from dp "107"
                    // appended, e.g. "zone_clean" + "mop" gives "zone_cleanmop". A status or mode
                    // with no entry in the table gives null. The "part" status uses the
                    // "part_clean" entries.
                    String status = T8Util.getStringDp(map, "5");
                    // For example, status "part" with mode "clean" looks up "part_cleanclean";
                    // with dp "107" missing the key is "part_clean", which has no entry, so state
                    // is null.
                    state = modes.get(("part".equals(status) ? "part_clean" : status) + cleanMode);
                    break;
                default:
                    // unknown states are shown as the raw status value
                    state = T8Util.getStringDp(map, "5");
                    break;
            }
        } else {
            state = getString(R.string.lib_lds_sweeper_t8_a_01_68);
        }
        return state;
    }

    public static ChargeState getChargeState(Map<String, Object> map) {
        ChargeState state;
        String mode = T8Util.getStringDp(map, "4");
        String modeStatus = getStringDp(map, "5");
        // Under mode "chargego", "find_base" and "repositing" also count as RECHARGING, and any
        // unlisted status, including "paused" or "", gives RECHARGE_PAUSE; under every other mode
        // only "goto_charge" is RECHARGING and unlisted statuses give ChargeState.NULL.
        switch (mode) {
            case "chargego":
                switch (modeStatus) {
                    case "goto_charge":
                    case "find_base":
                    case "repositing":
                        state = ChargeState.RECHARGING;
                        break;
                    case "charging":
                        state = ChargeState.CHARGING;
                        break;
                    case "charge_done":
                        state = ChargeState.FULLY_CHARGED;
                        break;

                    default:
                        state = ChargeState.RECHARGE_PAUSE;
                        break;
                }
                break;
            default:
                switch (modeStatus) {
                    case "goto_charge":
                        state = ChargeState.RECHARGING;
                        break;
                    case "charging":
                        state = ChargeState.CHARGING;
                        break;
                    case "charge_done":
                        state = ChargeState.FULLY_CHARGED;
                        break;

                    default:
                        state = ChargeState.NULL;
                        break;
                }
                break;
        }
        return state;
    }

    public static boolean isCharging(Map<String, Object> map) {
        // Offline always reads as not charging, even if the status dp still holds "charging".
        if (isOnline(map)) {
            ChargeState chargeState = getChargeState(map);
            return chargeState == ChargeState.FULLY_CHARGED || chargeState == ChargeState.CHARGING;
        }
        return false;
    }

    public static boolean isIdle(Map<String, Object> map) {
        // Only the exact status "standby" counts; "idle" or "sleep" does not.
        return TextUtils.equals(getStringDp(map, "5"), "standby");
    }

    /**
     * Checks whether startTime1 falls inside the window startTime0..endTime0, bounds inclusive. A
     * start later than the end is taken as a window that wraps past midnight, so a hit is anything
     * at or after the start or at or before the end.
     */
    public static boolean isConflict(String startTime0, String endTime0, String startTime1) {
        long startLong0 = Long.valueOf(DataUtil.DataStrToLong(startTime0));
        long endLong0 = Long.valueOf(DataUtil.DataStrToLong(endTime0));
        long startLong1 = Long.valueOf(DataUtil.DataStrToLong(startTime1));
        // With converted values start0 = 2200, end0 = 600 and start1 = 100, the window wraps, and
        // 100 <= 600 gives true; with start0 = 800, end0 = 1200 and start1 = 100, the plain range
        // check gives false.
        if (startLong0 > endLong0)
            return startLong1 >= startLong0 || startLong1 <= endLong0;
        else
            return startLong1 >= startLong0 && startLong1 <= endLong0;
    }

    /**
     * Only beans whose isEffectiveness is true are checked, and only their start time is tested
     * against the window; the result keeps the input order and is empty when nothing matches.
     */
    public static List<TimerCleanBean> getConflictList(String startTime, String endTime, List<TimerCleanBean> list) {
        List<TimerCleanBean> conflictList = new ArrayList<>();
        for (TimerCleanBean bean : list) {
            if (bean.isEffectiveness()) {
                if (isConflict(startTime, endTime, bean.getStartTime())) {
                    conflictList.add(bean);
                }
            }
        }
        return conflictList;
    }

    public static String getHexToString(String hex) {
        // ConvertUtils turns the hex text into bytes, which are then decoded with the platform
        // default charset.
        byte[] bytes = ConvertUtils.hexString2Bytes(hex);
        return new String(bytes);
    }
}
