/*
 * Immutable value pairing a timestamp with a pixel position, creatable only within its package
 * since the constructor is package-private.
 */
package com.calverex.sensor.charts;

/**
 * 存放时间轴相关信息的实体类
 */

public class ThingTimeLine {
    private final long mCurrentTimestamp;
    private final int mPx;

    ThingTimeLine(long currentTimestamp, int px) {
        this.mCurrentTimestamp = currentTimestamp;
        this.mPx = px;
    }

    public long getCurrentTimestamp() {
        return mCurrentTimestamp;
    }

    public int getPx() {
        return mPx;
    }
}
