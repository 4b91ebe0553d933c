package com.calverex.sensor.charts.util;

public class TimeFormat {


    /**
     * Converts a millisecond timestamp to a count of whole minutes.
     *
     * @param standardMinuteTs timestamp in milliseconds
     * @return minute count
     */
    public static int getMinuteCount(long standardMinuteTs) {
        // Integer division truncates toward zero. The int cast overflows for timestamps beyond
        // about 4000 years of minutes.
        return (int) (standardMinuteTs / 60 / 1000);
    }

    /**
     * Truncates a millisecond timestamp to the whole minute.
     *
     * @param timeStampStamp timestamp in milliseconds
     * @return truncated timestamp in milliseconds
     */
    public static long formatTimeToMinuteTs(long timeStampStamp) {
        return minuteCountToTimestamp(getMinuteCount(timeStampStamp));
    }


    /**
     * Converts a minute count to milliseconds.
     *
     * @param timeMinuteCount minute count
     * @return milliseconds
     */
    public static long minuteCountToTimestamp(int timeMinuteCount) {
        // The 60L literal forces long arithmetic, so large minute counts do not overflow int.
        return timeMinuteCount * 60L * 1000L;
    }
}
