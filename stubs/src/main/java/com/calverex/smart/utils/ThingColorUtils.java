// Stand-in for the platform's colour helper (com.calverex.smart.utils.ThingColorUtils): a colour string
// (#RRGGBB or #AARRGGBB) as a colour; none, or one that is no colour, is transparent.
package com.calverex.smart.utils;

import android.graphics.Color;

public class ThingColorUtils {
    public static int getColor(String color) {
        try {
            return color == null ? Color.TRANSPARENT : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
