// Stand-in for the platform's time zone helper (com.calverex.smart.utils.TimeZoneUtils): a zone id as "GMT+08:00".
package com.calverex.smart.utils;

import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtils {
    public static String getTimezoneGCMById(String id) {
        int minutes = TimeZone.getTimeZone(id).getRawOffset() / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
