/*
 * Decides whether any of four consumables has run out. It reads their usage from the data-point
 * keys "147", "121", "120" and "119" and compares each against a fixed life in hours: 30, 150, 300
 * and 200. check returns false without changes unless all four keys are present. checkConsumables
 * does the per-item arithmetic.
 */
package com.ps.lib_lds_sweeper.v100.util;

import com.ps.lib_lds_sweeper.base.ui.ConsumablesTipView;

import java.util.Map;

public class ConsumablesUtil {

    public static boolean check(Map<String, Object> data) {
        boolean isNeedTip = false;
        if (data != null && !data.isEmpty() && data.containsKey("147") && data.containsKey("121") &&
                data.containsKey("120") && data.containsKey("119")) {

            int filterLifeTime = getAsInt(data, "147");
            int rollLifeTime = getAsInt(data, "121");
            int mopLifeTime = getAsInt(data, "120");
            int sideBrushLifeTime = getAsInt(data, "119");

            // The non-short-circuit | runs all four checks, and the result is true if any one
            // reaches zero percent; when none does, the tip view's exhausted-tip flag is set.
            isNeedTip = checkConsumables(filterLifeTime, 30) |//(percentage == 0)
                    checkConsumables(rollLifeTime, 150) |
                    checkConsumables(mopLifeTime, 300) |
                    checkConsumables(sideBrushLifeTime, 200);
            if (!isNeedTip) {
                ConsumablesTipView.setShowExhaustedTip(true);
            }
        }
        return isNeedTip;
    }

    /**
     * A missing, null or non-numeric value becomes 0, which counts as unused and leaves 100
     * percent.
     */
    private static int getAsInt(Map<String, Object> map, String key) {
        int value = 0;
        try {
            if (map.containsKey(key)) {
                String valueStr = map.get(key).toString();
                value = Integer.parseInt(valueStr);
            }
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
     * remainingTimes holds used seconds. 540000 s is 150 h, which leaves 0 of a 150 h life, so 0
     * percent and true. Truncation also makes 536400 s (149 h, 1 h left) give 1*100/150 = 0
     * percent and true.
     */
    public static boolean checkConsumables(int remainingTimes, int maxConsumable) {
        // seconds to hours
        double remainingTimeOfConsumed = remainingTimes / 3600.0F;
        double remainingTime = maxConsumable - remainingTimeOfConsumed;

        int remainingTimeInt = remainingTime < 0 ? 0 : (int) remainingTime;

        int percentage = (int) (remainingTimeInt * 100.0 / maxConsumable);

        if (percentage == 0) {
            return true;
        }
        return false;
    }
}
