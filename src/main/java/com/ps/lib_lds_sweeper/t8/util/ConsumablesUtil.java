/*
 * Reports whether any of data points 17, 19 and 21 scores zero against its duration; if none does,
 * it switches on ConsumablesTipView's exhausted tip.
 */
package com.ps.lib_lds_sweeper.t8.util;

import com.ps.lib_lds_sweeper.base.ui.ConsumablesTipView;

import java.util.Map;

public class ConsumablesUtil {

    public static boolean check(Map<String, Object> update) {
        // Missing keys give false and leave the tip flag alone.
        if (update == null || update.isEmpty() || !update.containsKey("17") || !update.containsKey("19") || !update.containsKey("21")) {
            return false;
        }
        int brushSurvival = getAsInt(update, "21");
        int edgeBrushSurvival = getAsInt(update, "19");
        int filterSurvival = getAsInt(update, "17");
        boolean e = checkConsumables(brushSurvival, 150);
        e |= checkConsumables(edgeBrushSurvival, 300);
        e |= checkConsumables(filterSurvival, 150);
        if (!e) {
            ConsumablesTipView.setShowExhaustedTip(true);
        }
        return e;
    }


    /**
     * A missing key, a null value or text that is not an integer gives 0, which checkConsumables
     * then scores as zero.
     */
    private static int getAsInt(Map<String, Object> update, String k) {
        int v = 0;
        try {
            if (update.containsKey(k)) {
                v = Integer.parseInt(update.get(k).toString());
            }
        } catch (Exception e) {
            v = 0;
        }
        return v;
    }


    /**
     * @param percent 消耗品百分比值
     * @param second  耐用时间
     */
    public static boolean checkConsumables(int percent, int second) {
        double total = second;
        //时间百分比
        double timeLifePercentage = total - (second - (percent / 60f));
        // The arithmetic reduces to percent / 60, clamped at 0 and truncated, taken as a share of
        // second. With second 150, percent 90 gives 1 * 100 / 150 = 0, so true, and percent 3000
        // gives 50 * 100 / 150 = 33, so false.
        int used = (int) ((timeLifePercentage < 0 ? 0 : (int) timeLifePercentage) * 100d / total);
        return used == 0;
    }
}
