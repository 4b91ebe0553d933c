// Stand-in for the platform's app constants (com.calverex.stencil.app.Constant): the screen in front is the
// app's own (ActivityStackUtil).
package com.calverex.stencil.app;

import android.app.Activity;

import com.calverex.smart.utils.ActivityStackUtil;

public class Constant {
    public static Activity getForeActivity() {
        return ActivityStackUtil.getForeActivity();
    }

    /** Closes every open screen but the one in front. */
    public static void finishOtherActivity() {
        Activity fore = getForeActivity();
        for (Activity activity : com.ps.app.main.lib.manager.ActivityManager.getInstance().activities()) {
            if (activity != fore) activity.finish();
        }
    }
}
