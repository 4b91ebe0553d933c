/*
 * Fields are filled from the login JSON by matching names, and the setters also allow building one
 * by hand. The unit of expireTime is not fixed by this class.
 */
package com.ps.app.lib.bean;

/**
 * Answer of /api/v1/user/login: the session token and the account that the platform login uses.
 */
public class LoginBean {

    private String token;
    private long expireTime;
    private String uid;
    /**
     * Kept apart from token and uid; the getter returns it as received.
     */
    private String tuyaPassword;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTuyaPassword() {
        return tuyaPassword;
    }

    public void setTuyaPassword(String tuyaPassword) {
        this.tuyaPassword = tuyaPassword;
    }
}
