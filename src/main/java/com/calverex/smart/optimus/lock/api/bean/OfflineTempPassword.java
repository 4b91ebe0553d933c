/*
 * Carries one offline temporary password: its binding and password ids, a display name, the
 * password value and its start and expiry times, all as strings with plain accessors.
 */
package com.calverex.smart.optimus.lock.api.bean;

public class OfflineTempPassword {
    /**
     * unlockBindingId : 4557076423433478558
     * gmtStart : 1608053465000
     * gmtExpired : 1608057033000
     * pwdName : 密码3
     * pwd : 40622192
     * pwdId : 4557076423433478559
     */

    private String unlockBindingId;
    /**
     * Start and expiry are epoch-millisecond values held as strings; in the sample 1608057033000
     * minus 1608053465000 is 3568000 ms, just under one hour, and comparing them needs
     * Long.parseLong first because string order can differ from numeric order.
     */
    private String gmtStart;
    private String gmtExpired;
    private String pwdName;
    private String pwd;
    private String pwdId;

    public String getUnlockBindingId() {
        return unlockBindingId;
    }

    public void setUnlockBindingId(String unlockBindingId) {
        this.unlockBindingId = unlockBindingId;
    }

    public String getGmtStart() {
        return gmtStart;
    }

    public void setGmtStart(String gmtStart) {
        this.gmtStart = gmtStart;
    }

    public String getGmtExpired() {
        return gmtExpired;
    }

    public void setGmtExpired(String gmtExpired) {
        this.gmtExpired = gmtExpired;
    }

    public String getPwdName() {
        return pwdName;
    }

    public void setPwdName(String pwdName) {
        this.pwdName = pwdName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwdId() {
        return pwdId;
    }

    public void setPwdId(String pwdId) {
        this.pwdId = pwdId;
    }

    /**
     * The output is labelled OfflinePasswordBean rather than the class name, and it includes the
     * pwd value.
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
