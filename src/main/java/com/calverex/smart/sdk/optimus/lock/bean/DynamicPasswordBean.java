package com.calverex.smart.sdk.optimus.lock.bean;

/**
 * A dynamic password of the lock as the cloud issues it.
 */
public class DynamicPasswordBean {
    private String dynamicPassword;

    public String getDynamicPassword() {
        return dynamicPassword;
    }

    public void setDynamicPassword(String dynamicPassword) {
        this.dynamicPassword = dynamicPassword;
    }
}
