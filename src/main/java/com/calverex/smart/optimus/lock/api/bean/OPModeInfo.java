/*
 * Holds a clear-password flag plus the name and validity window of a revoked password, and is the
 * type of ProTempPasswordItem's opModeInfo. Each field is read and written through a plain
 * accessor with no checks.
 */
package com.calverex.smart.optimus.lock.api.bean;

public class OPModeInfo {
    /**
     * Fields are package-private, so other classes in this bean package can read and write them
     * without the accessors.
     */
    boolean hasClearPwd;
    /**
     * The revoked-password times are strings, unlike the long times in ProTempPasswordItem, so
     * callers must parse them before comparing.
     */
    String revokedPwdEffectiveTime;
    String revokedPwdInvalidTime;
    String revokedPwdName;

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

    public String getRevokedPwdEffectiveTime() {
        return revokedPwdEffectiveTime;
    }

    public String getRevokedPwdInvalidTime() {
        return revokedPwdInvalidTime;
    }

    public String getRevokedPwdName() {
        return revokedPwdName;
    }

    @Override
    public String toString() {
        return "OPModeInfo{" +
                "hasClearPwd=" + hasClearPwd +
                ", revokedPwdName='" + revokedPwdName + '\'' +
                ", revokedPwdEffectiveTime='" + revokedPwdEffectiveTime + '\'' +
                ", revokedPwdInvalidTime='" + revokedPwdInvalidTime + '\'' +
                '}';
    }
}
