// Stand-in for the platform's common helpers (com.calverex.smart.utils.CommonUtil): the status bar, the phone's
// 12/24-hour setting and a week loop ("0111110", Sunday first) as day names.
package com.calverex.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class CommonUtil {
    /** Colours the status bar; dark icons on a light bar when darkIcons. */
    public static void initSystemBarColor(Activity activity, int color, boolean fitsSystemWindows, boolean darkIcons) {
        activity.getWindow().setStatusBarColor(color);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Colours the status bar with a colour string ("#RRGGBB"); a string that is no colour leaves it. */
    public static void initSystemBarColor(Activity activity, String color, boolean fitsSystemWindows) {
        try {
            initSystemBarColor(activity, android.graphics.Color.parseColor(color), fitsSystemWindows, false);
        } catch (IllegalArgumentException | NullPointerException e) {
            // not a colour
        }
    }

    /** Colours the status bar with light icons. */
    public static void initSystemBarColor(Activity activity, int color) {
        initSystemBarColor(activity, color, false, false);
    }

    /** The processor architectures this phone runs. */
    public static String[] getCpuArchitecture() {
        return android.os.Build.SUPPORTED_ABIS;
    }

    public static String formatString(String format, Object... args) {
        return String.format(format, args);
    }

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
