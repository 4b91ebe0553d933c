/*
 * Static helpers that turn a sweeper's data-point map, keyed by string ids such as "4", "5" and
 * "41", into states the UI needs: clean type, charge state, running or paused, fan and water gear,
 * version support and localized status text. Nearly every reader goes through getStringDp or
 * getBooleanDp, which turn a null map or a missing key into "" or false, so the switches fall to
 * their defaults. isSupportV2(Map) and isSupportV3(Map) store their results in static fields that
 * the no-argument overloads only read back, so a map-taking call must come first. The last two
 * methods test whether timer start times fall inside a time window.
 */
package com.ps.lib_lds_sweeper.t6.util;

import android.text.TextUtils;

import com.ps.app.main.lib.BaseApplication;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.bean.WaterGear;
import com.ps.lib_lds_sweeper.base.bean.WindGear;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.ps.lib_lds_sweeper.t6.bean.ChargeState;
import com.ps.lib_lds_sweeper.t6.bean.TimerCleanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T6Util {

    /**
     * Cached version flags, false until isSupportV2(Map) or isSupportV3(Map) runs; shared by every
     * caller because they are static.
     */
    private static boolean sIsIsSupportV2 = false;
    private static boolean sIsIsSupportV3 = false;

    /**
     * Public and mutable, so it can be set directly or through the setter; it starts as true.
     */
    public static boolean sIsSupportWaterTank = true;

    public static boolean isSupportWaterTank() {
        return sIsSupportWaterTank;
    }

    public static void setSupportWaterTank(boolean isSupportWaterTank) {
        sIsSupportWaterTank = isSupportWaterTank;
    }

    /**
     * True only when dp "132" is "dustbin" or "backwash_base"; a missing key gives "" and so
     * false.
     */
    public static boolean isSupportDust(Map<String, Object> dps){
        switch (T6Util.getStringDp(dps,"132")){
            case "dustbin":
            case "backwash_base":
                return true;
        }
        return false;
    }

    /**
     * Reads dp "39" as a Boolean; a value of another type throws ClassCastException and a null
     * value fails on unboxing. A null map gives false.
     */
    public static boolean isCustomModel(Map<String, Object> dps) {
        boolean bPause = false;
        if(dps == null){
            return bPause;
        }
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            switch (entry.getKey()){
                case "39":
                    //定制模式
                    bPause =  (boolean)entry.getValue();
                    break;
                default:
                    break;
            }
        }

        return bPause;
    }

    /**
     * True only in custom mode while the clean type is AREA.
     */
    public static boolean isShowAreaManagerBtn(Map<String, Object> dps){
        if(isCustomModel(dps)){
            CleanType cleanType = T6Util.getCleanType(dps);

            if(CleanType.AREA == cleanType){
                return true;
            }
        }
        return false;
    }

    /**
     * Needs custom mode and no charge activity (ChargeState.NULL). GLOBAL is also getCleanType's
     * fallback, so a map lacking dps "4" and "41" still passes the type check.
     */
    public static boolean isShowAutoAreaManagerBtn(Map<String, Object> dps){
        if(!isCustomModel(dps) || getChargeState(dps) != ChargeState.NULL){
            return false;
        }

        CleanType cleanType = T6Util.getCleanType(dps);
        if(CleanType.SMARTAREA == cleanType || CleanType.MOP == cleanType || CleanType.GLOBAL == cleanType){
            return true;
        }
        return false;
    }

    /**
     * False while cleaning or while returning to the dock; every other state allows it.
     */
    public static boolean isSupportSetAutoArea(Map<String, Object> dps){
        if(isCleaning(dps) || getChargeState(dps) == ChargeState.RECHARGING){
            return false;
        }

        return true;
    }

    /**
     * Blocked only for an AREA clean that is running in custom mode; every other combination
     * returns true.
     */
    public static boolean isSupportSetArea(Map<String, Object> dps){
        if(isCleaning(dps) && isCustomModel(dps)){
            CleanType cleanType = T6Util.getCleanType(dps);
            if(CleanType.AREA == cleanType){
                return false;
            }
        }
        return true;
    }

    /**
     * Uses toString on the stored value, so a number comes back as its text. A key that is present
     * but mapped to null throws NullPointerException instead of giving "".
     */
    public static String getStringDp(Map<String, Object> dps, String itemId){
        if(null != dps && dps.containsKey(itemId)) {
            return dps.get(itemId).toString();
        }else{
            return "";
        }
    }

    /**
     * Casts the stored value, so a non-Boolean value throws ClassCastException; a missing key
     * gives false.
     */
    public static boolean getBooleanDp(Map<String, Object> dps, String itemId){
        if(null != dps && dps.containsKey(itemId)) {
            return (boolean) dps.get(itemId);
        }else{
            return false;
        }
    }

    public static boolean mopInstalled(Map<String, Object> dps) {
        return "installed".equals(getStringDp(dps, "40"));
    }

    /**
     * Maps fan dp "9". "max" and "strong" both give GEAR_3, and any unknown or missing value gives
     * GEAR_CLOSE.
     */
    public static WindGear getWind(Map<String, Object> dps) {
        WindGear wind = WindGear.GEAR_CLOSE;
        switch (getStringDp(dps, "9")) {
            case "closed":
                wind = WindGear.GEAR_CLOSE;
                break;
            case "gentle":
                wind = WindGear.GEAR_1;
                break;
            case "normal":
                wind = WindGear.GEAR_2;
                break;
            case "max":
            case "strong":
                wind = WindGear.GEAR_3;
                break;
        }
        return wind;
    }

    public static boolean windIsClose(Map<String, Object> dps) {
        return getWind(dps) == WindGear.GEAR_CLOSE;
    }

    /**
     * Maps water dp "10" in the same way; unknown or missing values give GEAR_CLOSE.
     */
    public static WaterGear getWater(Map<String, Object> dps) {
        WaterGear water = WaterGear.GEAR_CLOSE;
        switch (getStringDp(dps, "10")) {
            case "closed":
                water = WaterGear.GEAR_CLOSE;
                break;
            case "low":
                water = WaterGear.GEAR_1;
                break;
            case "middle":
                water = WaterGear.GEAR_2;
                break;
            case "high":
                water = WaterGear.GEAR_3;
                break;
        }
        return water;
    }

    public static boolean waterIsClose(Map<String, Object> dps) {
        return getWater(dps) == WaterGear.GEAR_CLOSE;
    }

    /**
     * Online status comes from the "isOnline" key, not a numeric dp; a missing key means offline.
     */
    public static boolean isOnline(Map<String, Object> dps){
        return getBooleanDp(dps, "isOnline");
    }

    /**
     * A fault counts as paused. Unlike getIsPause, this ignores whether the device is online.
     */
    public static boolean isPause(Map<String, Object> dps) {
        switch (T6Util.getStringDp(dps, "5")) {
            case "paused":
            case "fault":
                return true;
        }

        return false;
    }

    /**
     * dp "142" empty or "v1" gives false; any other value, such as "v2" or "v3", gives true. The
     * result also overwrites the cached flag.
     */
    public static boolean isSupportV2(Map<String, Object> dps) {
        String version = T6Util.getStringDp(dps, "142");
        if(TextUtils.isEmpty(version)){
            sIsIsSupportV2 = false;
        }else {
            switch (version) {
                case "v1":
                    sIsIsSupportV2 = false;
                    break;
                default:
                    sIsIsSupportV2 = true;
                    break;
            }
        }
        return sIsIsSupportV2;
    }

    /**
     * False for empty, "v1" or "v2"; any other value, such as "v3", gives true and is cached.
     */
    public static boolean isSupportV3(Map<String, Object> dps) {
        String version = T6Util.getStringDp(dps, "142");
        if(TextUtils.isEmpty(version)) {
            sIsIsSupportV3 = false;
        }else {
            switch (version) {
                case "v1":
                case "v2":
                    sIsIsSupportV3 = false;
                    break;
                default:
                    sIsIsSupportV3 = true;
                    break;
            }
        }
        return sIsIsSupportV3;
    }

    /**
     * Returns whatever the last isSupportV2(Map) call stored, or false if it was never called.
     */
    public static boolean isSupportV2() {
        return sIsIsSupportV2;
    }

    public static boolean isSupportV3() {
        return sIsIsSupportV3;
    }
    /**
     * The list below is of states that are not cleaning; anything else, including "repositing",
     * "pos_arrived" or an unrecognized value, counts as cleaning. An empty or missing state gives
     * false.
     */
    public static boolean isCleaning(Map<String, Object> dps){
        String runState = T6Util.getStringDp(dps, "5");

        if (TextUtils.isEmpty(runState)) {
            return false;
        }
        switch (runState) {
            case "fault":	//故障
            case "idle":    //待命状态
            case "standby":	//待机
            case "sleep":	//休眠
            case "dormant":	//休眠
            case "paused":	//暂停
            case "charging":    //充电中
            case "goto_charge": //回充中
            case "charge_done":  //已充满
                return false;
            default:
                return true;
        }
    }

    /**
     * Only "standby" counts; "idle", "sleep" and other resting states give false.
     */
    public static boolean isIdle(Map<String, Object> dps) {
        return TextUtils.equals(T6Util.getStringDp(dps, "5"), "standby");
    }

    /**
     * Resolves a string resource through the application singleton, so the application instance
     * must already exist.
     */
    private static String getString(int id) {
        return BaseApplication.getInstance().getString(id);
    }

    /**
     * dp "4" selects the mode, and "pose" and "part" both give POINT. Any other value, including a
     * missing one, falls to dp "41", where "only_mop" gives MOP and everything else gives GLOBAL.
     */
    public static CleanType getCleanType(Map<String, Object> dps) {

        CleanType cleanType = CleanType.GLOBAL;
        switch (T6Util.getStringDp(dps, "4")) {
            case "select_room"://智能选区
                cleanType = CleanType.SMARTAREA;
                break;
            case "zone"://区域
                cleanType = CleanType.AREA;
                break;
            case "pose"://定点
            case "part":
                cleanType = CleanType.POINT;
                break;
            default:
                //全局
                switch (T6Util.getStringDp(dps, "41")) {
                    case "only_mop":
                        cleanType = CleanType.MOP;
                        break;
                    default:
                        cleanType = CleanType.GLOBAL;
                        break;
                }
                break;
        }

        return cleanType;
    }


    /**
     * When offline, returns one fixed string. When online, the cleaning states build a lookup key
     * by joining run state dp "5" with mode dp "41". A mode other than both_work, only_mop or
     * only_sweep finds no entry, so the method returns null. An unlisted run state is returned as
     * its raw text. The table is rebuilt on every call.
     */
    public static String getRobotStateStr( Map<String, Object> dps) {
        String status;
        if (isOnline(dps)) {
            ChargeState chargeState = getChargeState(dps);
            String cleanMode = T6Util.getStringDp(dps, "41");
            Map<String, String> m = new HashMap<>();
            m.put("smartboth_work", getString(R.string.lib_lds_sweeper_t6_a_01_86));
            m.put("smartonly_mop", getString(R.string.lib_lds_sweeper_t6_a_01_24));
            m.put("smartonly_sweep", getString(R.string.lib_lds_sweeper_t6_a_01_20));
            m.put("select_roomboth_work", getString(R.string.lib_lds_sweeper_t6_a_01_90));
            m.put("select_roomonly_mop", getString(R.string.lib_lds_sweeper_t6_a_01_89));
            m.put("select_roomonly_sweep", getString(R.string.lib_lds_sweeper_t6_a_01_69));
            m.put("zone_cleanboth_work", getString(R.string.lib_lds_sweeper_t6_a_01_84));
            m.put("zone_cleanonly_mop", getString(R.string.lib_lds_sweeper_t6_a_01_83));
            m.put("zone_cleanonly_sweep", getString(R.string.lib_lds_sweeper_t6_a_01_35));
            m.put("poseboth_work", getString(R.string.lib_lds_sweeper_t6_a_01_82));
            m.put("poseonly_mop", getString(R.string.lib_lds_sweeper_t6_a_01_81));
            m.put("poseonly_sweep", getString(R.string.lib_lds_sweeper_t6_a_01_37));
            m.put("part_cleanboth_work", getString(R.string.lib_lds_sweeper_t6_a_01_88));
            m.put("part_cleanonly_mop", getString(R.string.lib_lds_sweeper_t6_a_01_87));
            m.put("part_cleanonly_sweep", getString(R.string.lib_lds_sweeper_t6_a_01_36));
            m.put("goto_posboth_work", getString(R.string.lib_lds_sweeper_t6_a_01_82));
            m.put("goto_posonly_mop", getString(R.string.lib_lds_sweeper_t6_a_01_81));
            m.put("goto_posonly_sweep", getString(R.string.lib_lds_sweeper_t6_a_01_37));
            // unknown states are returned as the raw state value
            status = T6Util.getStringDp(dps, "5");
            switch (status) {
                case "standby"://待机
                    status = getString(R.string.lib_lds_sweeper_t6_a_01_01);
                    break;
                case "repositing"://重定位
                    status = getString(R.string.lib_lds_sweeper_t6_a_01_91);
                    break;
                case "pose"://定点
                case "part":
                case "smart"://智能清扫
                case "select_room"://智能选区
                case "zone_clean"://区域
                case "part_clean"://定点
                case "goto_pos"://定点
                    // "part" is renamed to "part_clean" before the join, so "part" + "only_mop"
                    // looks up "part_cleanonly_mop". "zone_clean" + "both_work" looks up
                    // "zone_cleanboth_work".
                    status = m.get(("part".equals(status) ? "part_clean" : status) + cleanMode);
                    break;
                case "pos_arrived"://已到达目标点
                    status = getString(R.string.lib_lds_sweeper_t6_a_01_94);
                    break;
                case "pos_unarrive"://无法到达目标点
                    status = getString(R.string.lib_lds_sweeper_t6_a_01_95);
                    break;
                case "charging"://充电中
                    status = getString(R.string.lib_lds_sweeper_t6_a_01_16);
                    break;
                case "seek_dust_bucket"://正在寻找拖尘底盘
                    status = getString(R.string.lib_lds_sweeper_t6_a_01_92);
                    break;
                case "direction_control"://遥控模式
                    status = getString(R.string.lib_lds_sweeper_t6_a_01_72);
                    break;
                case "fault"://故障
                    status = getString(R.string.lib_lds_sweeper_t6_a_01_70);
                    break;
                case "paused"://暂停
                    // RECHARGE_PAUSE happens when dp "4" is "goto_charge" and dp "5" is "paused",
                    // which picks a separate paused-while-returning text.
                    if (ChargeState.RECHARGE_PAUSE == chargeState) {
                        status = getString(R.string.lib_lds_sweeper_t6_a_01_15);
                    } else {
                        status =getString(R.string.lib_lds_sweeper_t6_a_01_22);
                    }
                    break;
                case "charge_done"://已充满
                    status = getString(R.string.lib_lds_sweeper_t6_a_01_18);
                    break;
                case "goto_charge"://回充中
                    status = getString(R.string.lib_lds_sweeper_t6_a_01_14);
                    break;
                case "sleep"://休眠
                    status = getString(R.string.lib_lds_sweeper_t6_a_01_71);
                    break;
                default:
                    break;
            }
        } else {
            status = getString(R.string.lib_lds_sweeper_t6_a_01_68);
        }
        return status;
    }

    /**
     * Same states as isPause, fault and paused, but always false while offline.
     */
    public static boolean getIsPause(Map<String, Object> dps) {
        if(isOnline(dps)) {
            String runState = T6Util.getStringDp(dps, "5");
            switch (runState) {
                case "fault":   //故障状态
                case "paused":  //暂停状态
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * 获取充电状态
     */
    public static ChargeState getChargeState(Map<String, Object> oMap) {
        // Starts at NULL, which means no charge activity. With dp "4" set to "goto_charge" (a
        // return-to-dock task), "repositing" also counts as RECHARGING, and any unlisted run
        // state, such as "paused", becomes RECHARGE_PAUSE. Otherwise only "charging",
        // "goto_charge" and "charge_done" change the result, and everything else stays NULL.
        ChargeState chargeState = ChargeState.NULL;

        String cleanType = getStringDp(oMap, "4");
        String s5 = T6Util.getStringDp(oMap, "5");
        switch (cleanType) {
            case "goto_charge":
                switch (s5) {
                    case "charging":
                        chargeState = ChargeState.CHARGING;
                        break;
                    case "repositing":
                    case "goto_charge":
                        chargeState = ChargeState.RECHARGING;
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
                switch (s5) {
                    case "charging":
                        chargeState = ChargeState.CHARGING;
                        break;
                    case "goto_charge":
                        chargeState = ChargeState.RECHARGING;
                        break;
                    case "charge_done":
                        chargeState = ChargeState.FULLY_CHARGED;
                        break;
                }
                break;
        }

        return chargeState;
    }

    /**
     * Both CHARGING and FULLY_CHARGED count as charging, but only while online; RECHARGING does
     * not count.
     */
    public static boolean isCharging(Map<String, Object> oMap) {
        if(isOnline(oMap)) {
            ChargeState chargeState = getChargeState(oMap);
            if (ChargeState.FULLY_CHARGED == chargeState || ChargeState.CHARGING == chargeState) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks only for null; a bean with no content still counts as non-empty.
     */
    public static boolean mapIsEmpty(T6MapBean bean) {
        return bean == null;
    }

    // 判断预约时间是否冲突
    public static boolean isConflict(String startTime, String endTime, String targetTime) {
        Long starT = Long.valueOf(DataUtil.DataStrToLong(startTime));
        Long endT = Long.valueOf(DataUtil.DataStrToLong(endTime));
        Long tarT = Long.valueOf(DataUtil.DataStrToLong(targetTime));
        if (starT > endT) {
            if (tarT >= starT || tarT <= endT) {
                return true;
            }
        } else {
            if (tarT >= starT && tarT <= endT) {
                return true;
            }
        }

        return false;
    }

    // 获取冲突项
    public static List<TimerCleanBean> getConflictList(String Str, String Endstr, List<TimerCleanBean> targetArr) {
        List<TimerCleanBean> mArr = new ArrayList<>();
        for (TimerCleanBean value : targetArr)
            if (value.isEffectiveness()) {
                if (T6Util.isConflict(Str, Endstr, value.getStartTime())) {
                    mArr.add(value);
                }
            }


        return mArr;
    }

}
