/*
 * Edits a page's window: brightness is clamped and written into its layout params, and the
 * keep-screen-on flag is added or cleared.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The brightness (0..1) and keep-on flag of a page's window.
 */
public class ThingPhoneScreenUtils {
    public static void setScreenBrightness(Activity activity, float value) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Clamping keeps the value in 0..1, so 1.5 becomes 1 and -0.2 becomes 0, and the -1
        // "follow the system" value cannot be set this way.
        params.screenBrightness = Math.max(0f, Math.min(1f, value));
        // Setting the params back on the window is what applies the change.
        activity.getWindow().setAttributes(params);
    }

    /** The window's brightness, or -1 while it follows the system. */
    public static float getScreenBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public static void setScreenKeepLight(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void offScreenKeepLight(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
