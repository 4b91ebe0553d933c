/*
 * String values for the cleaner's reported states and its cleaning modes. They are meant to be
 * compared with the strings the device sends.
 */
package com.ps.lib.hand.cleaner.f20.utils;

public class F20Constant {
    /**
     * Idle state, alongside the charging, charge-done, drying and cleaning states.
     */
    public static final String STATE_STANDBY = "standby";
    //充电中
    public static final String STATE_CHARGING = "charging";
    public static final String STATE_CHARGE_DONE = "charge_done";
    //烘干中
    public static final String STATE_AIR_DRYING = "air_drying";
    //清扫中
    public static final String STATE_CLEANING = "cleaning";
    //自清洁状态
    public static final String STATE_SELF_CLEAN = "self_clean";
    public static final String STATE_SELF_CLEAN_FAULT = "self_clean_fault";
    //故障
    public static final String STATE_FAULT = "fault";
    //睡眠
    public static final String STATE_SLEEP = "sleep";



    /**
     * Mode strings. They match the smart, strong, sterilization and water-absorb counters held in
     * each clean record.
     */
    public static final String MODE_SMART = "smart";
    public static final String MODE_STRONG = "strong";
    public static final String MODE_STERILIZATION = "sterilization";
    public static final String MODE_WATER_ABSORB = "water_absorb";
}
