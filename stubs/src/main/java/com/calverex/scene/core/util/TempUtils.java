// Stand-in for the platform scene core's temperature helper (com.calverex.scene.core.util.TempUtils).
package com.calverex.scene.core.util;

import java.util.Arrays;

public final class TempUtils {
    private TempUtils() {
    }

    /** Whether a data point's unit is a temperature (Celsius or Fahrenheit). */
    public static boolean isTempUnit(String unit) {
        return unit != null && Arrays.asList("℃", "℉", "°C", "°F", "C", "F").contains(unit.trim());
    }
}
