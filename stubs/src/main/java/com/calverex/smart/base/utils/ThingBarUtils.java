// Stand-in for the platform UI utility (com.calverex.smart.base.utils.ThingBarUtils).
package com.calverex.smart.base.utils;

import android.app.Activity;

public class ThingBarUtils {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
