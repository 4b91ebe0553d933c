/*
 * Holds one temporary password entry for the video lock, with its schedule list and a nested
 * ClearCodeInfo. ClearCodeInfo groups the clear-password flag with the name and time range of a
 * revoked password. Fields are public and the accessors only pass values through, so nothing
 * checks that invalidTime follows effectiveTime or that the schedule list is non-empty. The ids
 * and times are boxed Long, unlike the primitive long times in OnlineTempPasswordListBean, so they
 * can be null, and unboxing a null throws NullPointerException.
 */
package com.calverex.thinglock.videolock.bean;

import java.util.List;

public class VideoLockTempPasswordBean {

    /**
     * Boxed, so null means not set. Comparing two ids with == compares references, so use equals.
     */
    public Long unlockBindingId;
    public String userName;
    public List<ScheduleBean> scheduleDetails;
    /**
     * Both times are Long and may be null, so a caller computing invalidTime minus effectiveTime
     * must check for null first.
     */
    public Long effectiveTime;
    public Long invalidTime;
    public String name;
    public int phase;
    public int effective;
    public int opModeType;
    public int opModeSubType;
    public int sn;
    /**
     * Null until set, and toString then prints opModeInfo=null.
     */
    public ClearCodeInfo opModeInfo ;

    public int getEffective() {
        return effective;
    }

    public Long getEffectiveTime() {
        return effectiveTime;
    }

    public Long getInvalidTime() {
        return invalidTime;
    }

    public String getName() {
        return name;
    }

    public ClearCodeInfo getOpModeInfo() {
        return opModeInfo;
    }

    public int getOpModeSubType() {
        return opModeSubType;
    }

    public int getOpModeType() {
        return opModeType;
    }

    public int getPhase() {
        return phase;
    }

    /**
     * Returns the stored list reference, so edits made by the caller change this bean.
     */
    public List<ScheduleBean> getScheduleDetails() {
        return scheduleDetails;
    }

    public int getSn() {
        return sn;
    }

    public Long getUnlockBindingId() {
        return unlockBindingId;
    }

    public String getUserName() {
        return userName;
    }


    public void setEffective(int effective) {
        this.effective = effective;
    }

    public void setEffectiveTime(Long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setInvalidTime(Long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpModeInfo(ClearCodeInfo opModeInfo) {
        this.opModeInfo = opModeInfo;
    }

    public void setOpModeSubType(int opModeSubType) {
        this.opModeSubType = opModeSubType;
    }

    public void setOpModeType(int opModeType) {
        this.opModeType = opModeType;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setScheduleDetails(List<ScheduleBean> scheduleDetails) {
        this.scheduleDetails = scheduleDetails;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setUnlockBindingId(Long unlockBindingId) {
        this.unlockBindingId = unlockBindingId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    /**
     * Nulls print as null, so an unset name gives name='null'. The schedule list and opModeInfo
     * print through their own toString methods.
     */
    @Override
    public String toString() {
        return "VideoLockTempPasswordBean{" +
                "unlockBindingId=" + unlockBindingId +
                ", userName='" + userName + '\'' +
                ", scheduleDetails=" + scheduleDetails +
                ", effectiveTime=" + effectiveTime +
                ", invalidTime=" + invalidTime +
                ", name='" + name + '\'' +
                ", phase=" + phase +
                ", effective=" + effective +
                ", opModeType=" + opModeType +
                ", opModeSubType=" + opModeSubType +
                ", sn=" + sn +
                ", opModeInfo=" + opModeInfo +
                '}';
    }


    /**
     * Static nested, so it can be created without an outer instance as new
     * VideoLockTempPasswordBean.ClearCodeInfo(). Unlike the outer bean's Long times, the revoked
     * password's effective and invalid times are kept as strings and are not parsed.
     */
    public static class ClearCodeInfo {
        public boolean hasClearPwd;

        public String revokedPwdName;

        public String revokedPwdEffectiveTime;

        public String revokedPwdInvalidTime;

        public String getRevokedPwdEffectiveTime() {
            return revokedPwdEffectiveTime;
        }

        public String getRevokedPwdInvalidTime() {
            return revokedPwdInvalidTime;
        }

        public String getRevokedPwdName() {
            return revokedPwdName;
        }

        /**
         * This is-prefixed getter for the boolean property hasClearPwd has the same name as
         * isHasClearPwd in OfflinePasswordListBean.
         */
        public boolean isHasClearPwd() {
            return hasClearPwd;
        }

        public void setHasClearPwd(boolean hasClearPwd) {
            this.hasClearPwd = hasClearPwd;
        }

        public void setRevokedPwdEffectiveTime(String revokedPwdEffectiveTime) {
            this.revokedPwdEffectiveTime = revokedPwdEffectiveTime;
        }

        public void setRevokedPwdInvalidTime(String revokedPwdInvalidTime) {
            this.revokedPwdInvalidTime = revokedPwdInvalidTime;
        }

        public void setRevokedPwdName(String revokedPwdName) {
            this.revokedPwdName = revokedPwdName;
        }

        @Override
        public String toString() {
            return "ClearCodeInfo{" +
                    "hasClearPwd=" + hasClearPwd +
                    ", revokedPwdName='" + revokedPwdName + '\'' +
                    ", revokedPwdEffectiveTime='" + revokedPwdEffectiveTime + '\'' +
                    ", revokedPwdInvalidTime='" + revokedPwdInvalidTime + '\'' +
                    '}';
        }
    }
}
