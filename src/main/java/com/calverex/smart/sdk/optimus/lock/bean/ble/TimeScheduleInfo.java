/*
 * Holds a lock user's validity: a permanent flag, an effective and an expired time as longs, and a
 * list of ScheduleBean entries. Nothing links the flag to the times, so a permanent user may still
 * carry times.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * The validity period of a lock user.
 */
public class TimeScheduleInfo {
    private boolean permanent;
    private long effectiveTime;
    private long expiredTime;
    /**
     * Starts as an empty ArrayList, so the getter never returns null unless null is set. The
     * getter returns this live list.
     */
    private java.util.List<ScheduleBean> scheduleDetails = new java.util.ArrayList<>();

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public java.util.List<ScheduleBean> getScheduleDetails() {
        return scheduleDetails;
    }

    public void setScheduleDetails(java.util.List<ScheduleBean> scheduleDetails) {
        this.scheduleDetails = scheduleDetails;
    }
}
