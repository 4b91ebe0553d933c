package com.calverex.smart.sdk.optimus.lock.bean;

import java.util.List;

/**
 * A Wi-Fi lock user's new name, picture and unlock methods, as sent to the cloud in one "query" value.
 */
public class UpdateUserRequestBean {
    public String devId;
    public String userId;
    public String userName;
    public String avatarUrl;
    public List<String> unlockIds;

    public UpdateUserRequestBean(String devId, String userId, String userName, String avatarUrl, List<String> unlockIds) {
        this.devId = devId;
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.unlockIds = unlockIds;
    }

    /** Whether the cloud takes only the unlock methods and leaves the name and picture. */
    public boolean updateUnlockOnly;

    public void setUpdateUnlockOnly(boolean updateUnlockOnly) {
        this.updateUnlockOnly = updateUnlockOnly;
    }
}
