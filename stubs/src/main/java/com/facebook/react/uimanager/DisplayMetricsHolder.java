// Stand-in for React Native's screen metrics holder (com.facebook.react.uimanager.DisplayMetricsHolder), with
// the host's two-argument initialiser: the metrics of the panel's window, handed to JS as a map.
package com.facebook.react.uimanager;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class DisplayMetricsHolder {
    private static DisplayMetrics windowDisplayMetrics;
    private static DisplayMetrics screenDisplayMetrics;

    /**
     * The extra bundle is ignored, and the screen metrics are copied from the same resource
     * metrics as the window ones, while React Native takes the display's full real size for the
     * screen.
     */
    public static void initDisplayMetricsIfNotInitialized(Context context, Bundle extra) {
        if (windowDisplayMetrics == null) {
            windowDisplayMetrics = new DisplayMetrics();
            windowDisplayMetrics.setTo(context.getResources().getDisplayMetrics());
        }
        if (screenDisplayMetrics == null) {
            screenDisplayMetrics = new DisplayMetrics();
            screenDisplayMetrics.setTo(context.getResources().getDisplayMetrics());
        }
    }

    public static void setScreenDisplayMetrics(DisplayMetrics metrics) {
        screenDisplayMetrics = metrics;
    }

    public static DisplayMetrics getScreenDisplayMetrics() {
        return screenDisplayMetrics;
    }

    public static void setWindowDisplayMetrics(DisplayMetrics metrics) {
        windowDisplayMetrics = metrics;
    }

    public static WritableMap getDisplayMetricsNativeMap(double fontScale) {
        WritableMap window = Arguments.createMap();
        if (windowDisplayMetrics != null) {
            window.putInt("width", windowDisplayMetrics.widthPixels);
            window.putInt("height", windowDisplayMetrics.heightPixels);
            window.putDouble("scale", windowDisplayMetrics.density);
        }
        window.putDouble("fontScale", fontScale);
        // Only windowPhysicalPixels is given, while React Native's map also holds
        // screenPhysicalPixels.
        WritableMap result = Arguments.createMap();
        result.putMap("windowPhysicalPixels", window);
        return result;
    }
}
