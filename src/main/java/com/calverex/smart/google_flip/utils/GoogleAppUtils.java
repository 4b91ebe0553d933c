/*
 * Reports whether a package named by GOOGLE_HOME_PACKAGE is installed by asking the package
 * manager for its info; any lookup failure, including a missing package, yields false.
 */
package com.calverex.smart.google_flip.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GoogleAppUtils {
    public static final String GOOGLE_HOME_PACKAGE = "com.google.android.apps.chromecast.app";

    public static boolean doesGoogleAppSupportAppToApp(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(GOOGLE_HOME_PACKAGE,
                            PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
