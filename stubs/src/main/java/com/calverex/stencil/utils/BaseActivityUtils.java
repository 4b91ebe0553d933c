// Stand-in for the platform page helpers (com.calverex.stencil.utils.BaseActivityUtils): hands on to
// ActivityUtils (the animation type is the page's open or close animation, not drawn here).
package com.calverex.stencil.utils;

import android.app.Activity;
import android.content.Intent;

public class BaseActivityUtils {
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animType, boolean finish) {
        ActivityUtils.startActivityForResult(activity, intent, requestCode, animType, finish);
    }

    public static void back(Activity activity, int animType) {
        if (activity != null) ActivityUtils.back(activity, animType);
    }
}
