// Stand-in for the platform's activity stack (com.calverex.smart.utils.ActivityStackUtil): hands on to the app's
// own list of open screens (com.ps.app.main.lib.manager.ActivityManager).
package com.calverex.smart.utils;

import android.app.Activity;

import com.ps.app.main.lib.manager.ActivityManager;

public class ActivityStackUtil {
    public static Activity getForeActivity() {
        return ActivityManager.getInstance().currentActivity();
    }

    public static void exitApplication() {
        ActivityManager.getInstance().finishAllActivity();
    }
}
