/*
 * Reads one string from the application's manifest meta-data, returning the caller's default
 * whenever the package lookup fails, the meta-data bundle is absent or the key is missing.
 */
package com.calverex.smart.framework.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.calverex.smart.api.logger.LogUtil;

public class MetaUtils {

    public static String getMetaData(Application application, String key, String defaultValue) {
        ApplicationInfo info = null;
        try {
            info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w("MetaUtils", "getMetaData failed: ", e);
        }
        // A failed lookup is only logged, so info stays null and the caller gets the default
        // instead of an exception.
        if (info == null || info.metaData == null) {
            return defaultValue;
        }
        // A key absent from the meta-data also returns the default.
        return info.metaData.getString(key, defaultValue);
    }
}
