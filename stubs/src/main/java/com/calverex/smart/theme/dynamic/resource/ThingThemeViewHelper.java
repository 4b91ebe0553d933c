// Stand-in for the platform theme's view helper (com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper):
// a colour attribute of a view, or the default.
package com.calverex.smart.theme.dynamic.resource;

import android.content.res.TypedArray;

public class ThingThemeViewHelper {
    public static int getColor(TypedArray typedArray, int index, int defaultColor) {
        return typedArray.getColor(index, defaultColor);
    }
}
