// Stand-in for the platform SDK's helpers (com.calverex.smart.android.common.utils.ThingCommonUtil).
package com.calverex.smart.android.common.utils;

import java.util.TimeZone;

public class ThingCommonUtil {
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
