// Stand-in for React Native's pixel helper (com.facebook.react.uimanager.PixelUtil): JS sizes (dp) in pixels of
// the panel's window.
package com.facebook.react.uimanager;

import android.content.res.Resources;
import android.util.TypedValue;

public class PixelUtil {
    public static float toPixelFromDIP(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }
}
