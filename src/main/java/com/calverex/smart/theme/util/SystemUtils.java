/*
 * Reports whether the build brand, lowercased, and the exact model string both match one fixed
 * pair; a null brand or model gives false.
 */
package com.calverex.smart.theme.util;

import android.os.Build;

public class SystemUtils {

    public static boolean isSamsungGalaxyZFold3() {
        String brand = Build.BRAND;
        if (brand == null) {
            return false;
        }
        String model = Build.MODEL;
        if (model == null) {
            return false;
        }
        if (brand.toLowerCase().equals("samsung") && model.equals("SM-F926U1")) {
            return true;
        } else {
            return false;
        }
    }

}
