/*
 * Holds one online temporary password entry, including a list of ScheduleBean entries, as public
 * fields with pass-through accessors. The numeric fields are primitives, so an unset value reads
 * as 0 rather than null. The times are longs here, while ScheduleBean keeps its own times as ints.
 * The schedule list is stored and returned by reference, so edits made through the caller's list
 * or through getScheduleDetails both show up in this bean.
 */
package com.calverex.thinglock.videolock.bean;

import java.util.List;

public class OnlineTempPasswordListBean {

    public long id;
    public String phone;
    public int effective;
    /**
     * Primitive long, so an entry with no time set reads 0, and callers cannot tell that apart
     * from an explicit 0.
     */
    public long effectiveTime;
    public long invalidTime;
    public int availTime;
    public String name;
    public int sn;
    public int phase;
    public long gmtCreate;
    public String timeZoneId;
    /**
     * Null until set, and toString then prints scheduleDetails=null. Otherwise toString prints
     * each ScheduleBean through its own toString inside the list's brackets.
     */
    public List<ScheduleBean> scheduleDetails;

    public int getAvailTime() {
        return availTime;
    }

    public int getEffective() {
        return effective;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public long getId() {
        return id;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public String getName() {
        return name;
    }

    public int getPhase() {
        return phase;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this bean's
     * schedule.
     */
    public List<ScheduleBean> getScheduleDetails() {
        return scheduleDetails;
    }

    public int getSn() {
        return sn;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setAvailTime(int availTime) {
        this.availTime = availTime;
    }

    public void setEffective(int effective) {
        this.effective = effective;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Keeps the given reference, so later changes to the caller's list are visible here.
     */
    public void setScheduleDetails(List<ScheduleBean> scheduleDetails) {
        this.scheduleDetails = scheduleDetails;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    @Override
    public String toString() {
        return "OnlineTempPasswordListBean{" +
                "id=" + id +
                ", phone='" + phone + '\'' +
                ", effective=" + effective +
                ", effectiveTime=" + effectiveTime +
                ", invalidTime=" + invalidTime +
                ", availTime=" + availTime +
                ", name='" + name + '\'' +
                ", sn=" + sn +
                ", phase=" + phase +
                ", gmtCreate=" + gmtCreate +
                ", timeZoneId='" + timeZoneId + '\'' +
                ", scheduleDetails=" + scheduleDetails +
                '}';
    }
}
