package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * When a temporary password works: all day or within times, on the week days of the workingDay mask (bit 0 = Sunday), between effectiveTime and invalidTime (minutes of the day).
 */
public class ScheduleBean {
    public boolean allDay;
    public int workingDay;
    public int effectiveTime;
    public int invalidTime;
}
