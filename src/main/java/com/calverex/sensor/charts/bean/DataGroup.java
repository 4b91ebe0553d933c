/*
 * Grouping levels for chart data; TimeUtil treats hour and none specially when aligning begin
 * times.
 */
package com.calverex.sensor.charts.bean;

public enum DataGroup {
    hour,
    day,
    week,
    month,
    year,
    none
}
