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

    /** Compares two dotted versions part by part as numbers (a missing part is 0): below 0 when a is older. */
    public static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0, i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    /** Whether the phone's language is Chinese. */
    public static boolean isZh(Context context) {
        return "zh".equals(getLang(context));
    }
}
