// Stand-in for the platform's screen size helper (com.calverex.smart.utils.DensityUtil), with the member called.
package com.calverex.smart.utils;

import android.content.Context;

public class DensityUtil {
    public static int getScreenDispalyWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Scaled pixels to pixels, by the screen's font scale. */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
