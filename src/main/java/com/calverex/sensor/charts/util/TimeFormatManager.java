/*
 * Holds one lazily created instance, built when getInstance first loads the nested holder class,
 * plus private helpers that zero-pad time fields and report a fixed 24-hour clock.
 */
package com.calverex.sensor.charts.util;

public class TimeFormatManager {

    private static final String TAG = "TimeFormatM";

    private TimeFormatManager() {

    }

    public static TimeFormatManager getInstance() {
        return TimeFormatHolder.INSTANCE;
    }

    private static final class TimeFormatHolder {
        public static final TimeFormatManager INSTANCE = new TimeFormatManager();
    }


    /**
     * With addHead set, 7 becomes "07" and 12 stays "12".
     */
    private static String time2String(boolean addHead, int value) {
        String result;
        if (value <= 9 && addHead) {
            result = "0" + value;
        } else {
            result = String.valueOf(value);
        }
        return result;
    }

    private boolean is24Hours() {
        return true;
    }

}
