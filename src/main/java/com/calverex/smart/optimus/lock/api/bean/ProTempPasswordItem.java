/*
 * Holds one temporary password entry: sequence number, name, contact account and country code,
 * validity times, the lock user it belongs to, its op-mode codes, an optional OPModeInfo and
 * schedule entries. Fields are private with a setter and getter each; only getScheduleDetails adds
 * logic, replacing a missing list so callers never get null from it.
 */
package com.calverex.smart.optimus.lock.api.bean;

import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;

import java.util.ArrayList;
import java.util.List;

public class ProTempPasswordItem {

    /**
     * sn : 0
     * timeSetType : 0
     * name : 123456
     * invalidTime : 1592063276000
     * effectiveTime : 1592063275000
     * countryCode : 0
     * account : 10000000000
     * lockUserId : 36
     * opModeSubType : 2
     * opModeType : 1
     * opModeInfo : null
     * scheduleDetails : []
     */

    private int sn;
    private int timeSetType;
    private String name;
    /**
     * Times are epoch milliseconds as longs; in the sample invalidTime 1592063276000 is one second
     * after effectiveTime 1592063275000, whereas TempPassword's sample holds its times in seconds,
     * so the units differ between the two types.
     */
    private long invalidTime;
    private long effectiveTime;
    private String countryCode;
    private String account;
    private int lockUserId;
    private int opModeSubType;
    private int opModeType;
    /**
     * Null in the sample, and getOpModeInfo returns it unchanged, so it can be null.
     */
    private OPModeInfo opModeInfo;
    private List<ScheduleBean> scheduleDetails;
    private String unlockBindingId;

    /**
     * Setters store values as given, with no checks on range or null.
     */
    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setTimeSetType(int timeSetType) {
        this.timeSetType = timeSetType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLockUserId(int lockUserId) {
        this.lockUserId = lockUserId;
    }

    public void setOpModeSubType(int opModeSubType) {
        this.opModeSubType = opModeSubType;
    }

    public void setOpModeType(int opModeType) {
        this.opModeType = opModeType;
    }

    public void setOpModeInfo(OPModeInfo opModeInfo) {
        this.opModeInfo = opModeInfo;
    }

    public void setScheduleDetails(List<ScheduleBean> scheduleDetails) {
        this.scheduleDetails = scheduleDetails;
    }

    public void setUnlockBindingId(String unlockBindingId) {
        this.unlockBindingId = unlockBindingId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String userName;

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public int getSn() {
        return sn;
    }

    public int getLockUserId() {
        return lockUserId;
    }

    public int getOpModeSubType() {
        return opModeSubType;
    }

    public int getOpModeType() {
        return opModeType;
    }


    /**
     * On the first call with a null list, a new empty ArrayList is stored in the field, so the
     * list returned is the one held here and items added to it stay in this object.
     */
    public List<ScheduleBean> getScheduleDetails() {
        if (scheduleDetails == null) {
            scheduleDetails = new ArrayList<>();
        }
        return scheduleDetails;
    }

    public OPModeInfo getOpModeInfo() {
        return opModeInfo;
    }

    public String getAccount() {
        return account;
    }

    public String getUnlockBindingId() {
        return unlockBindingId;
    }

    public String getUserName() {
        return userName;
    }

    public int getTimeSetType() {
        return timeSetType;
    }
}
