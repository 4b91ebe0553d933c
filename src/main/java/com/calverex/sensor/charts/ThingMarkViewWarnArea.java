package com.calverex.sensor.charts;

/** Where a marked point's value lies against the warning limits. */
public enum ThingMarkViewWarnArea {
    NO_WARN, WARN_LOW, WARN_HIGH
}
