/*
 * String codes in three groups, told apart by the number in each constant's name. The 3 group
 * holds cleaning modes plus charge and standby. The 4 group holds direction moves and stop. The 5
 * group mixes cleaning modes with states such as paused, charging, charge done, sleep and error.
 * Only constant values live here, with no logic.
 */
package com.caldator.rg.sweeper.t7.constant;

public class T7Constant {
    /**
     * 智能
     */
    public static final String ORDER_3_SMART = "smart";
    /**
     * 沿墙
     */
    public static final String ORDER_3_WALL_FOLLOW = "wall_follow";
    /**
     * 螺旋
     */
    public static final String ORDER_3_SPIRAL = "spiral";
    /**
     * 充电
     */
    public static final String ORDER_3_CHARGE_GO = "chargego";
    /**
     * 待命
     */
    public static final String ORDER_3_STANDBY = "standby";

    /**
     * 前进
     */
    public static final String ORDER_4_FORWARD = "forward";
    /**
     * 后退
     */
    public static final String ORDER_4_BACKWARD = "backward";
    /**
     * 左转
     */
    public static final String ORDER_4_TURN_LEFT = "turn_left";
    /**
     * 右转
     */
    public static final String ORDER_4_TURN_RIGHT = "turn_right";
    /**
     * 停止
     */
    public static final String ORDER_4_STOP = "stop";

    /**
     * 普通扫
     */
    public static final String ORDER_5_SMART_CLEAN = "smart_clean";
    /**
     * 沿墙清扫
     */
    public static final String ORDER_5_WALL_CLEAN = "wall_clean";
    /**
     * 拖地
     */
    public static final String ORDER_5_MOP_CLEAN = "mop_clean";
    /**
     * 定点清扫
     */
    public static final String ORDER_5_SPOT_CLEAN = "spot_clean";
    /**
     * 暂停
     */
    public static final String ORDER_5_PAUSED = "paused";
    /**
     * 待命
     */
    public static final String ORDER_5_STANDBY = "strandby";
    /**
     *充电中
     */
    public static final String ORDER_5_CHARGING = "charging";
    /**
     * 回充
     */
    public static final String ORDER_5_GOTO_CHARGE = "goto_charge";
    /**
     * 清扫中
     */
    public static final String ORDER_5_CLEANING = "cleaning";
    /**
     * 充电完成(电充满)
     */
    public static final String ORDER_5_CHARGE_DONE = "charge_done";
    /**
     * 休眠
     */
    public static final String ORDER_5_SLEEP = "sleep";
    /**
     * 异常
     */
    public static final String ORDER_5_ERR = "err";

    /**
     * A separate error code from ORDER_5_ERR, so a comparison against "err" alone does not match
     * this value.
     */
    public static final String ORDER_5_ERR_2 = "err2";




}
