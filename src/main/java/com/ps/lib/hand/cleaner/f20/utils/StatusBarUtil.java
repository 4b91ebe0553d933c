/*
 * Sets or clears one flag in the window's system UI visibility and leaves the other flags as they
 * were.
 */
package com.ps.lib.hand.cleaner.f20.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the status bar icons between dark (over a light page) and light.
 */
public class StatusBarUtil {

    public static void setLightStatusBar(Activity activity, boolean dark) {
        // The light-status-bar flag exists from API 23 (M). Older versions and a null activity are
        // left unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Setting the flag makes the status bar icons dark.
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
