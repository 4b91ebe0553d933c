// Stand-in for the platform's time helper (com.calverex.stencil.utils.TimeUtil): the phone's clock setting.
package com.calverex.stencil.utils;

import android.content.Context;

public class TimeUtil {
    public static boolean is24Hour(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }
}
