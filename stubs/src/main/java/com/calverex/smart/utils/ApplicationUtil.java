// Stand-in for the platform's application helpers (com.calverex.smart.utils.ApplicationUtil): the app's version
// and an installed app's name, from the package manager.
package com.calverex.smart.utils;

import android.content.pm.PackageManager;

import com.calverex.smart.api.MicroContext;

public class ApplicationUtil {
    public static String getAppVersionName(android.content.Context context) {
        return getAppVersionName();
    }

    public static String getAppVersionName() {
        try {
            PackageManager pm = MicroContext.getApplication().getPackageManager();
            return pm.getPackageInfo(MicroContext.getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getApplicationName(String packageName) {
        try {
            PackageManager pm = MicroContext.getApplication().getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
