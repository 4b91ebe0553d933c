/*
 * Derives two pixel intervals by integer division of a count by each bound, so dividing by the
 * smaller bound gives the larger interval.
 */
package com.calverex.sensor.charts;

/**
 * 存放数据边界值实体类
 */

public class LineInterval {
    private final int mMaxIntervalPx;
    private final int mMinIntervalPx;

    LineInterval(int counts, int max, int min) {
        // Counts 100, max 10 and min 5 give 20 here and 10 below; a zero bound throws
        // ArithmeticException.
        this.mMaxIntervalPx = getIntervalPx(counts, min);
        this.mMinIntervalPx = getIntervalPx(counts, max);
    }

    private int getIntervalPx(int duration, int interval) {

        return duration / interval;
    }

    public int getMaxIntervalPx() {
        return mMaxIntervalPx;
    }

    public int getMinIntervalPx() {
        return mMinIntervalPx;
    }
}
