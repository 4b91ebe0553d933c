package com.calverex.smart.sdk.optimus.lock.bean;

/**
 * A temporary password as it is sent to the cloud: the password, the phone and country code it is
 * shared to, its name and its validity in seconds.
 */
public class TempPasswordRequestBean {
    public String password;
    public String phone;
    public String effectiveTime;
    public String countryCode;
    public String availTime;
    public String name;
    public String invalidTime;

    public TempPasswordRequestBean(String password, String phone, String effectiveTime, String countryCode, String availTime, String name, String invalidTime) {
        this.password = password;
        this.phone = phone;
        this.effectiveTime = effectiveTime;
        this.countryCode = countryCode;
        this.availTime = availTime;
        this.name = name;
        this.invalidTime = invalidTime;
    }

    public String devId;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
