/*
 * Decides from robot status whether any consumable has no life left. The sensors, filter, main
 * brush and side brush readings are treated as seconds used and checked against lifetimes of 30,
 * 150, 300 and 200 hours.
 */
package com.ps.lib_lds_sweeper.a900.util;

import com.ps.lib_lds_sweeper.base.ui.ConsumablesTipView;

import java.util.Map;

public class ConsumablesUtil {
    public static boolean check(Map<String, Object> mRobotInfo) {
        // Null, empty or any of the four keys missing gives false.
        if (mRobotInfo == null || mRobotInfo.isEmpty()){
            return false;
        }
        if (!mRobotInfo.containsKey("sensors") || !mRobotInfo.containsKey("filter") || !mRobotInfo.containsKey("mainBrush") || !mRobotInfo.containsKey("sideBrush")){
            return false;
        }

        int sensors = getAsInt(mRobotInfo, "sensors");
        int filter = getAsInt(mRobotInfo, "filter");
        int mainBrush = getAsInt(mRobotInfo, "mainBrush");
        int sideBrush = getAsInt(mRobotInfo, "sideBrush");


        // Non-short-circuit OR, so all four checks run; the result is true if any part is at zero.
        boolean result = checkConsumables(sensors, 30)
                |checkConsumables(filter, 150)
                |checkConsumables(mainBrush, 300)
                |checkConsumables(sideBrush, 200);
        if (!result){
            ConsumablesTipView.setShowExhaustedTip(true);
        }
        return result;
    }

    /**
     * Text that does not parse as an int, such as "30.0", is swallowed and read as 0, which means
     * unused.
     */
    private static int getAsInt(Map<String, Object> mRobotInfo, String key) {
        int value = 0;
        try {
            if (mRobotInfo.containsKey(key)){
                value = Integer.parseInt(mRobotInfo.get(key).toString());
            }
        }catch (Exception e){}
        return value;
    }


    // value 为已使用秒数，max 为寿命小时数；剩余百分比为 0 时返回 true
    public static boolean checkConsumables(int value, int max) {
        // Only the seconds are divided, so this is hours left: for example, 50,000 s against 30 h
        // gives 30 − 13.9 = 16.1. A negative result is clamped to 0.
        double result =  (double) max - value  / 3600.0f;
        if (result < 0){
            result = 0;
        }
        // The hours are truncated before the percentage is taken, so any remainder under one hour,
        // for example 0.6 h of 30, already gives 0 % and returns true.
        int currentPercent = (int) ((int) result * 100.0 / max);
        return currentPercent == 0;
    }
}
