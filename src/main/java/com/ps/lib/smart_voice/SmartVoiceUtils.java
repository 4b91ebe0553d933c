/*
 * Reports whether the given package is installed and new enough for app-to-app linking.
 */
package com.ps.lib.smart_voice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class SmartVoiceUtils {

  public static final String ALEXA_PACKAGE_NAME="com.amazon.dee.app";
    public static boolean doesAlexaAppSupportAppToApp(Context context,String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo alexaPackageInfo = pm.getPackageInfo(packageName, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the long version code must be strictly above this fixed threshold.
                // Below API 28, any installed version counts.
                return alexaPackageInfo.getLongVersionCode()  > 866607211;
            } else {
                return alexaPackageInfo != null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
