// Stand-in for the platform UI kit's size helper (com.calverex.smart.uispecs.component.util.Utils), with the member called.
package com.calverex.smart.uispecs.component.util;

import android.content.Context;

public class Utils {
    public static int convertDpToPixel(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
