/*
 * Plain holder for a device's map usage span: start, end and duration.
 */
package com.ps.lib_lds_sweeper.a900.bean;

public class MapUsageTimeBean {
    public long startTime;
    public long endTime;
    public long duration;
    public String deviceId;
}
