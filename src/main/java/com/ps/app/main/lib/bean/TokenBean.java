package com.ps.app.main.lib.bean;

/**
 * A fresh session token and when it expires.
 */
public class TokenBean {
    private String token;
    private long expireTime;

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
