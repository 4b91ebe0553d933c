package com.calverex.sensor.charts.callback;

import com.calverex.sensor.charts.ThingIntervalType;

/** The chart was scaled, or the span it shows changed. */
public interface ChartListener {
    void beScale();

    void timeChange(long beginTimestamp, long endTimestamp, ThingIntervalType intervalType);
}
