package com.calverex.sensor.dataCenter.util;

/** The data center's log: the chart module's log, under the same tag. */
public class LogUtil extends com.calverex.sensor.charts.LogUtil {
}
