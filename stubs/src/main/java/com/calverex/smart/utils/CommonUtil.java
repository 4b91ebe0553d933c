// Stand-in for the platform's common helpers (com.calverex.smart.utils.CommonUtil): the phone's 12/24-hour
// setting and a week loop ("0111110", Sunday first) as day names.
package com.calverex.smart.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class CommonUtil {
    public static boolean isTimeMode12Hour(Context context) {
        return !DateFormat.is24HourFormat(context);
    }

    public static String getRepeatString(Context context, String loops) {
        String[] days = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
        StringBuilder s = new StringBuilder();
        for (int i = 0; loops != null && i < loops.length() && i < 7; i++) {
            if (loops.charAt(i) == '1') {
                if (s.length() > 0) s.append(' ');
                s.append(days[i + 1]);
            }
        }
        return s.toString();
    }
}
