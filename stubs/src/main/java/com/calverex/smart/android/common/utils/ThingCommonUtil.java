// Stand-in for the platform SDK's helpers (com.calverex.smart.android.common.utils.ThingCommonUtil).
package com.calverex.smart.android.common.utils;

import android.content.Context;

import java.util.TimeZone;

public class ThingCommonUtil {
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /** The language the app shows, by the context's configuration (for example "en"). */
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
