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
}
