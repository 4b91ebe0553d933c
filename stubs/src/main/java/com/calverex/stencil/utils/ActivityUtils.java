// Stand-in for the platform's page helpers (com.calverex.stencil.utils.ActivityUtils).
package com.calverex.stencil.utils;

import android.app.Activity;

public class ActivityUtils {
    /** Closes the page, as the system back does. */
    public static void back(Activity activity) {
        activity.finish();
    }
}
