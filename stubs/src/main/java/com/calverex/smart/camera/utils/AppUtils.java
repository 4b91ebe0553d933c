// Stand-in for the camera module's app helper (com.calverex.smart.camera.utils.AppUtils): the class name of
// the screen on top, from the platform's activity stack.
package com.calverex.smart.camera.utils;

import android.app.Activity;

import com.calverex.smart.utils.ActivityStackUtil;

public class AppUtils {
    public static String getTopActivityName() {
        Activity top = ActivityStackUtil.getForeActivity();
        return top == null ? null : top.getClass().getName();
    }

    /** The app's context. */
    public static android.content.Context getContext() {
        return com.calverex.smart.api.MicroContext.getApplication();
    }
}
