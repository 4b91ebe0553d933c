package com.ps.lib_lds_sweeper.m7.util;

import java.util.TimeZone;

/**
 * Times of day and the phone's time zone as the sweepers' timers carry them.
 */
public class DataUtil {

    /**
     * "HH:mm" to seconds since midnight.
     */
    public static long DataStrToLong(String time) {
        String[] hm = time.split(":");
        return Long.parseLong(hm[0].trim()) * 3600 + Long.parseLong(hm[1].trim()) * 60;
    }

    /**
     * The phone's offset from UTC in hours, e.g. "8.0" or "-5.5".
     */
    public static String getTimeZone() {
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000f);
    }

    /** Short week-day names, Sunday first, as the timers' period lists index them (0 = Sunday). */
    public static String[] sWeek = com.ps.app.main.lib.BaseApplication.getInstance().getResources()
            .getStringArray(com.ps.lib_lds_sweeper.R.array.lib_lds_sweeper_v100_week);

    /**
     * A timer's start as the device keeps it: seconds since midnight for a repeating timer (non-empty
     * period), the epoch second of its next "HH:mm" for a one-time timer.
     */
    public static int DataStrToLong(String time, java.util.List<Integer> period) {
        long daySeconds = DataStrToLong(time);
        if (period != null && !period.isEmpty()) {
            return (int) daySeconds;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        long at = c.getTimeInMillis() / 1000 + daySeconds;
        if (at * 1000 <= System.currentTimeMillis()) {
            at += 24 * 3600;
        }
        return (int) at;
    }

    /** "HH:mm" of seconds since midnight, or of an epoch second (a value past one day). */
    public static String LongToDataStr(String seconds) {
        long value = Long.parseLong(seconds.trim());
        if (value >= 24 * 3600) {
            return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).format(new java.util.Date(value * 1000));
        }
        return String.format(java.util.Locale.US, "%02d:%02d", value / 3600, value % 3600 / 60);
    }

    /** "HH:mm" of a timer's start; the period (as text or list) only tells how the start is kept. */
    public static String LongToDataStr(String seconds, String period) {
        return LongToDataStr(seconds);
    }

    public static String LongToDataStr(String seconds, java.util.List<Integer> period) {
        return LongToDataStr(seconds);
    }
}
