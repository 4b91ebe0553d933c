/*
 * Carries one offline temporary password as plain public fields with pass-through accessors. Every
 * field is a string, including the start and expiry times and the binding id, and none of them is
 * parsed or checked.
 */
package com.calverex.thinglock.videolock.bean;

public class OfflineTempPasswordBean {

    public String unlockBindingId;
    public String gmtStart;
    public String gmtExpired;
    public String pwdName;
    public String pwd;
    public String pwdId;

    public String getGmtExpired() {
        return gmtExpired;
    }

    public String getGmtStart() {
        return gmtStart;
    }

    public String getPwd() {
        return pwd;
    }

    public String getPwdId() {
        return pwdId;
    }

    public String getPwdName() {
        return pwdName;
    }

    public String getUnlockBindingId() {
        return unlockBindingId;
    }

    public void setGmtExpired(String gmtExpired) {
        this.gmtExpired = gmtExpired;
    }

    public void setGmtStart(String gmtStart) {
        this.gmtStart = gmtStart;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPwdId(String pwdId) {
        this.pwdId = pwdId;
    }

    public void setPwdName(String pwdName) {
        this.pwdName = pwdName;
    }

    public void setUnlockBindingId(String unlockBindingId) {
        this.unlockBindingId = unlockBindingId;
    }

    /**
     * Log lines carry the label in the literal below, not the class name, so search logs by that
     * label. An unset field prints as 'null' inside its quotes.
     */
    @Override
    public String toString() {
        return "OfflinePasswordBean{" +
                "unlockBindingId='" + unlockBindingId + '\'' +
                ", gmtStart='" + gmtStart + '\'' +
                ", gmtExpired='" + gmtExpired + '\'' +
                ", pwdName='" + pwdName + '\'' +
                ", pwd='" + pwd + '\'' +
                ", pwdId='" + pwdId + '\'' +
                '}';
    }
}
