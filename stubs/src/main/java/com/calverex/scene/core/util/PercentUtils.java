// Stand-in for the platform scene core's percent helper (com.calverex.scene.core.util.PercentUtils): a number data
// point's value as a percentage of its range, from 0 or from 1.
package com.calverex.scene.core.util;

public final class PercentUtils {
    private PercentUtils() {
    }

    public static String getPercent(int value, int min, int max) {
        return max <= min ? "0%" : Math.round((value - min) * 100f / (max - min)) + "%";
    }

    public static String getPercentFromOne(int value, int min, int max) {
        return max <= min ? "1%" : Math.round(1 + (value - min) * 99f / (max - min)) + "%";
    }
}
