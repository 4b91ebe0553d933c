package com.calverex.smart.sdk.optimus.lock.bean;

import java.util.List;

/**
 * A Wi-Fi lock user to add, as sent to the cloud in one "query" value.
 */
public class AddUserBean {
    public String devId;
    public String userName;
    public String avatarUrl;
    public List<String> unlockIds;

    public AddUserBean(String devId, String userName, String avatarUrl, List<String> unlockIds) {
        this.devId = devId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.unlockIds = unlockIds;
    }
}
