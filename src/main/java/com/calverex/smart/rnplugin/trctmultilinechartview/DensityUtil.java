package com.calverex.smart.rnplugin.trctmultilinechartview;

import android.content.Context;

/** Density-independent pixels to the screen's pixels. */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
