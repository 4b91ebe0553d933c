// Stand-in for the platform's time helper (com.calverex.smart.base.utils.ThingTimeUtils): the phone's 12/24-hour setting.
package com.calverex.smart.base.utils;

import android.text.format.DateFormat;

import com.calverex.smart.api.MicroContext;

public final class ThingTimeUtils {
    private ThingTimeUtils() {
    }

    public static boolean isTimeMode12Hour() {
        return !DateFormat.is24HourFormat(MicroContext.getApplication());
    }
}
