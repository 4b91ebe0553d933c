package com.calverex.smart.google_flip.bean;

/**
 * The authorisation code the cloud generates for Google (thing.proxy.authorization.code.generate).
 */
public class GoogleFlipAuthCodeBean {
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
