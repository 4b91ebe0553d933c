/*
 * Holds one temporary password that the cloud lists for a Wi-Fi lock. Each field is private, with
 * a getter and setter that pass the value through unchanged and check nothing. A number that is
 * never set reads as 0, and a string reads as null.
 */
package com.calverex.smart.sdk.optimus.lock.bean;

/**
 * A Wi-Fi lock's online temporary password as the cloud lists it (times in seconds; effective is its
 * status, phase 0 while it waits to take effect).
 */
public class TempPasswordResultBean {
    private String timeZoneId;
    private long gmtCreate;
    private int id;
    /**
     * Kept as a long, like invalidTime, so times in seconds need no narrowing.
     */
    private long effectiveTime;
    private long invalidTime;
    private String name;
    private String phone;
    private int sn;
    /**
     * A raw status code; nothing here maps it to a name, so compare it against the cloud's values.
     */
    private int effective;
    private int phase;

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getEffective() {
        return effective;
    }

    public void setEffective(int effective) {
        this.effective = effective;
    }

    public int getPhase() {
        return phase;
    }

    /**
     * The default of 0 equals the waiting phase, so a phase that is never set reads as waiting.
     */
    public void setPhase(int phase) {
        this.phase = phase;
    }
}
