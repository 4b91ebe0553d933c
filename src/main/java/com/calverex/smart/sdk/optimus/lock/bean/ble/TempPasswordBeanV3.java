package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * A temporary password as the BLE lock (V3 protocol) lists it.
 */
public class TempPasswordBeanV3 {
    public java.util.List<ScheduleBean> scheduleDetails;
    /** The last of scheduleDetails, as the list reads it. */
    public ScheduleBean scheduleBean;
    public long effectiveTime;
    public long invalidTime;
}
