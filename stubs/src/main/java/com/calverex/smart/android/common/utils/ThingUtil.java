// Stand-in for the platform utility (com.calverex.smart.android.common.utils.ThingUtil).
package com.calverex.smart.android.common.utils;

import android.content.Context;

public class ThingUtil {
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
