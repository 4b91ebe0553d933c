package com.calverex.sensor.dataCenter.util;

/** The data center's minute arithmetic: the chart module's. */
public class TimeFormat extends com.calverex.sensor.charts.util.TimeFormat {
}
