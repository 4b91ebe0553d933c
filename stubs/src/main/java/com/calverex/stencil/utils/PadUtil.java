// Stand-in for the platform utility (com.calverex.stencil.utils.PadUtil): a phone.
package com.calverex.stencil.utils;

public class PadUtil {
    public static boolean isPad() {
        return false;
    }

    /** A pad's popup size, width and height: two thirds of the screen's width, half its height. */
    public static int[] getPadPopupSizeSpec(android.content.Context context) {
        android.util.DisplayMetrics m = context.getResources().getDisplayMetrics();
        return new int[]{m.widthPixels * 2 / 3, m.heightPixels / 2};
    }
}
