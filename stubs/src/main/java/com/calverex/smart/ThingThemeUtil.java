// Stand-in for the platform's theme helper (com.calverex.smart.ThingThemeUtil): the member called.
package com.calverex.smart;

import android.content.Context;

public class ThingThemeUtil {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
