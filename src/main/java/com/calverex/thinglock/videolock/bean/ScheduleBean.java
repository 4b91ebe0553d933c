/*
 * Describes one schedule slot with an all-day flag, two int times and a working-day int, held in
 * public fields with pass-through accessors. OnlineTempPasswordListBean and
 * VideoLockTempPasswordBean both hold lists of it, and their toString output embeds this class's
 * toString for each entry.
 */
package com.calverex.thinglock.videolock.bean;

public class ScheduleBean {

    public boolean allDay;
    /**
     * An int, while the owning beans keep their own effectiveTime as long or Long; nothing in this
     * class links allDay to these times.
     */
    public int  effectiveTime ;
    public int invalidTime;
    public int workingDay;

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public int getInvalidTime() {
        return invalidTime;
    }

    public int getWorkingDay() {
        return workingDay;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setInvalidTime(int invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setWorkingDay(int workingDay) {
        this.workingDay = workingDay;
    }

    @Override
    public String toString() {
        return "ScheduleBean{" +
                "allDay=" + allDay +
                ", effectiveTime=" + effectiveTime +
                ", invalidTime=" + invalidTime +
                ", workingDay=" + workingDay +
                '}';
    }
}
