/*
 * Decides from a device status map whether any consumable (keys "44", "45", "47", "48", held as
 * battery, filter, side brush and main brush) has run out, and sets the exhausted-tip flag on
 * ConsumablesTipView when none has. checkD7 first turns each raw count into a remaining percentage
 * against the fixed maxima, while check850 tests the raw values as they are. The static isNoSensor
 * flag is false until setNoSensor changes it. When set, it sends check850 to checkNoSensor850,
 * which leaves out key "44". Every value is read through getAsInt, and the threshold test is
 * checkConsumables.
 */
package com.caldator.rg.sweeper.base.util;

import com.caldator.rg.sweeper.base.ui.ConsumablesTipView;

import java.util.Map;

public class ConsumablesUtil {

    /**
     * 电池最大次数
     */
    public final static int BATTERY_EMPLOY_TIMER = 30;
    /**
     * 滤网最大次数
     */
    public final static int FILTER_EMPLOY_TIMER = 150;
    /**
     * 边刷最大次数
     */
    public final static int SIDE_BRUSH_EMPLOY_TIMER = 200;
    /**
     * 主刷最大次数
     */
    public final static int MAIN_BRUSH_EMPLOY_TIMER = 300;

    /**
     * Returns true when at least one consumable's remaining percentage is 0 or below. A null or
     * empty map, or one missing any of the four keys, returns false without touching the tip flag.
     */
    public static boolean checkD7(Map<String, Object> parstatus){
        boolean isEmploy = false;
        if(parstatus != null && !parstatus.isEmpty() && parstatus.containsKey("44") && parstatus.containsKey("45")
        && parstatus.containsKey("47") && parstatus.containsKey("48")){
            int batteryPercent = getAsInt(parstatus,"44");
            int fliterPercent = getAsInt(parstatus,"45");
            int mainBrushPercent = getAsInt(parstatus,"48");
            int sideBrushPercent = getAsInt(parstatus,"47");
            // Remaining share of the battery's 30 uses, truncated by the int cast. A raw 24 gives
            // (30-24)/30*100 = 20, a raw 30 gives 0 (exhausted), a raw 31 gives -3, and a missing
            // or unparsable value reads as 0 and gives 100.
            batteryPercent = (int) ((BATTERY_EMPLOY_TIMER -  batteryPercent)*1.0f/BATTERY_EMPLOY_TIMER*100);
            fliterPercent = (int) ((FILTER_EMPLOY_TIMER -  fliterPercent)*1.0f/FILTER_EMPLOY_TIMER*100);
            sideBrushPercent= (int) ((SIDE_BRUSH_EMPLOY_TIMER -  sideBrushPercent)*1.0f/SIDE_BRUSH_EMPLOY_TIMER*100);
            mainBrushPercent = (int) ((MAIN_BRUSH_EMPLOY_TIMER -  mainBrushPercent)*1.0f/MAIN_BRUSH_EMPLOY_TIMER*100);

            if(checkConsumables(batteryPercent) || checkConsumables(fliterPercent) || checkConsumables(sideBrushPercent) ||
                    checkConsumables(mainBrushPercent)){
                isEmploy = true;
            }
            if(!isEmploy){
                ConsumablesTipView.setShowExhaustedTip(true);
            }
        }

        return isEmploy;
    }

    public static boolean check850(Map<String, Object> parstatus){
        // Routing depends on the shared static flag, so setNoSensor must be called before this for
        // sensorless models.
        if(isNoSensor){
            return checkNoSensor850(parstatus);
        }
        boolean isEmploy = false;
        if(parstatus != null && !parstatus.isEmpty() && parstatus.containsKey("44") && parstatus.containsKey("45")
                && parstatus.containsKey("47") && parstatus.containsKey("48")){
            int batteryPercent = getAsInt(parstatus,"44");
            int fliterPercent = getAsInt(parstatus,"45");
            int mainBrushPercent = getAsInt(parstatus,"48");
            int sideBrushPercent = getAsInt(parstatus,"47");

            // Raw values are compared directly, so a value of 0 counts as exhausted; 0 is also
            // what getAsInt returns for a missing or unparsable entry.
            if(checkConsumables(batteryPercent) || checkConsumables(fliterPercent) || checkConsumables(sideBrushPercent) ||
                    checkConsumables(mainBrushPercent)){
                isEmploy = true;
            }
            if(!isEmploy){
                ConsumablesTipView.setShowExhaustedTip(true);
            }
        }

        return isEmploy;
    }

    /***
     * 无传感器型号 耗材检测（不检测 "44"）
     */
    public static boolean checkNoSensor850(Map<String, Object> parstatus){
        boolean isEmploy = false;
        if(parstatus != null && !parstatus.isEmpty() && parstatus.containsKey("45")
                && parstatus.containsKey("47") && parstatus.containsKey("48")){
            int fliterPercent = getAsInt(parstatus,"45");
            int mainBrushPercent = getAsInt(parstatus,"48");
            int sideBrushPercent = getAsInt(parstatus,"47");

            if(checkConsumables(fliterPercent) || checkConsumables(sideBrushPercent) ||
                    checkConsumables(mainBrushPercent)){
                isEmploy = true;
            }
            if(!isEmploy){
                ConsumablesTipView.setShowExhaustedTip(true);
            }
        }

        return isEmploy;
    }

    private static boolean isNoSensor;

    /**
     * 设置部分型号没有灰尘传感器
     */
    public static void setNoSensor(boolean isNoSensor){
        ConsumablesUtil.isNoSensor = isNoSensor;
    }

    /**
     * 从map中取出  值，失败时返回0
     */
    private static int getAsInt(Map<String,Object> map,String key){
        // Any failure, such as a null value or non-numeric text, is swallowed and yields 0.
        int i = 0;
        try {
            if(map.containsKey(key)){
                i = Integer.parseInt(map.get(key).toString());
            }
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * 耗材是否到期
     * @param consumables 传入耗材使用比例 100 到 0，数字越大越好
     * @return 到期则返回true
     */
    public static boolean checkConsumables(int consumables){
        if(consumables <= 0){
            return true;
        }
        return false;
    }

}
