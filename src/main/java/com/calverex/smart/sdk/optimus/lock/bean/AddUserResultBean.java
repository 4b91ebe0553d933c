package com.calverex.smart.sdk.optimus.lock.bean;

/**
 * The cloud's answer to an added Wi-Fi lock user: its id.
 */
public class AddUserResultBean {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
