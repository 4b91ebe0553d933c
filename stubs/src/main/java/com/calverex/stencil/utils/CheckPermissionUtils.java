// Stand-in for the platform's permission helper (com.calverex.stencil.utils.CheckPermissionUtils).
package com.calverex.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

public class CheckPermissionUtils {
    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermission(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when every asked permission was granted. */
    public boolean onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) return false;
        }
        return grantResults.length > 0;
    }
}
