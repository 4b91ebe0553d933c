/*
 * Decides from consumable-usage DPs "17", "19" and "21", each read as minutes, whether to raise
 * the exhausted-consumables tip. check runs each value through checkConsumables and sets the
 * ConsumablesTipView flag when none of the three passes.
 */
package com.ps.lib_lds_sweeper.t7.util;

import com.ps.lib_lds_sweeper.base.ui.ConsumablesTipView;

import java.util.Map;

/**
 * 消耗品计算
 */
public class ConsumablesUtil {

    // false 时显示耗尽提醒
    public static boolean check(Map<String, Object> robotInfo) {

        // An empty or incomplete map returns false without touching the tip flag.
        if (robotInfo == null || robotInfo.isEmpty()) {
            return false;
        }
        if (!robotInfo.containsKey("17")
                || !robotInfo.containsKey("19")
                || !robotInfo.containsKey("21")) {
            return false;
        }
        int used21 = getAsInt(robotInfo, "21");
        int used19 = getAsInt(robotInfo, "19");
        int used17 = getAsInt(robotInfo, "17");

        // Hour budgets are 150 for "21" and "17", and 300 for "19".
        boolean a = checkConsumables(used21, 150);
        boolean b = checkConsumables(used19, 300);
        boolean c = checkConsumables(used17, 150);
        boolean flag = false;
        flag |= a;
        flag |= b;
        flag |= c;

        boolean isShow = !flag;

        if (isShow) {
            ConsumablesTipView.setShowExhaustedTip(true);
        }

        return flag;

    }

    /**
     * Missing, non-integer or null values all give 0.
     */
    private static int getAsInt(Map<String, Object> robotInfo, String key) {
        int value = 0;
        try {
            if (robotInfo.containsKey(key)) {
                value = Integer.parseInt(robotInfo.get(key).toString());
            }
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    // used 单位：分钟，total 单位：小时
    public static boolean checkConsumables(int used, int total) {
        double totalHours = total;
        // calc reduces to used/60, the hours used. The truncated hours, taken as a share of total,
        // stay 0 (returning true) while hours*100 < total. For example, with used 90 and total
        // 150, 1*100/150 = 0, so the result is true; with used 120, 2*100/150 = 1, so it is false.
        double calc = totalHours - (total - used / 60.0F);
        int percentage = (int) ((calc < 0 ? 0 : (int) calc) * 100.0 / totalHours);

        return percentage == 0;
    }
}
