// Stand-in for the camera module's app info helper (com.calverex.smart.camera.utils.chaos.SdkAppUtils): read from
// the package manager.
package com.calverex.smart.camera.utils.chaos;

import android.content.Context;
import android.content.pm.PackageManager;

public class SdkAppUtils {
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
