/*
 * String values for the sweeper's data points, grouped by suction level, water amount, cleaning
 * type and device mode. They are compared and sent as exact, case-sensitive strings, so SUCK_ECO
 * ("ECO") and TYPE_MODE_NONE ("NONE") must keep their upper case. RgSweeperInterface sends
 * TYPE_MODE_SMART as data point "25" for its global, continue and pause cleaning commands.
 */
package com.caldator.rg.sweeper;

public class RgConstant {

    //================= 吸力 ==============
    public static final String SUCK_NORMAL = "normal"; // 普通
    public static final String SUCK_STRONG = "strong"; // 强
    public static final String SUCK_CLOSE = "close"; // 关闭
    public static final String SUCK_ECO = "ECO"; // 节能模式

    //================= 水量 ==============
    public static final String WATER_SUPER = "super";
    public static final String WATER_BIG = "big";
    public static final String WATER_MEDIUM = "medium";
    public static final String WATER_SMALL = "small";

    //================= 清扫方式 ===========
    public static final String TYPE_AUTO = "auto"; // 自动
    public static final String TYPE_MANUAL = "manual"; // 手动
    public static final String TYPE_BABY = "baby"; // 宝宝
    public static final String TYPE_SWEEPORMOP_SWEEP = "sweep"; // 扫地
    public static final String TYPE_HUMIDITY = "humidity"; // 湿度

    //================= 设备状态 ===========
    public static final String TYPE_MODE_SMART = "smart"; // 普通清扫
    public static final String TYPE_MODE_SPOT = "spot"; // 定点清扫
    public static final String TYPE_MODE_SPRIAL = "sprial"; // 螺旋清扫
    public static final String TYPE_MODE_DEPTH = "depth"; // 深度清扫
    public static final String TYPE_MODE_MOP = "mop"; // 拖地
    public static final String TYPE_MODE_WALLFOLLOW = "wallfollow"; // 沿边清扫
    public static final String TYPE_MODE_SINGLE = "single"; // 单次清扫
    public static final String TYPE_MODE_IDLE = "idle"; // 待机
    /**
     * RgSweeperInterface.globalCharging writes this value to data point "25" to send the robot
     * back to charge.
     */
    public static final String TYPE_MODE_CHARGEGO = "chargego"; // 回充
    /**
     * Upper case, unlike the other mode values.
     */
    public static final String TYPE_MODE_NONE = "NONE"; // 无命令
}
