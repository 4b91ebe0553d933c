// Stand-in for the platform's page helpers (com.calverex.stencil.utils.ActivityUtils): starts a page, and
// closes the current one when asked; the animation kind is not shown.
package com.calverex.stencil.utils;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {
    public static void startActivity(Activity activity, Intent intent, int animType, boolean finish) {
        activity.startActivity(intent);
        if (finish) activity.finish();
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animType, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        if (finish) activity.finish();
    }

    /** Closes the page, as the system back does. */
    public static void back(Activity activity) {
        activity.finish();
    }

    /** Closes the page, as the system back does; the animation kind is not shown. */
    public static void back(Activity activity, int animType) {
        activity.finish();
    }
}
