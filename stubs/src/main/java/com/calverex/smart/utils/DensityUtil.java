// Stand-in for the platform's screen size helper (com.calverex.smart.utils.DensityUtil), with the member called.
package com.calverex.smart.utils;

import android.content.Context;

public class DensityUtil {
    public static int getScreenDispalyWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
