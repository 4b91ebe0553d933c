/*
 * Holds a lock member's profile, time schedule and unlock details in private fields, exposed
 * through plain setters and getters. The schedule and unlock-detail getters are the exception: on
 * first read they replace a null field with a new empty object and store it. Callers therefore
 * always get a non-null value that they can change in place.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

import java.util.ArrayList;
import java.util.List;

public class MemberInfoBean {

    private String userId;
    private int lockUserId;
    private String avatarUrl;
    private int backHomeNotifyAttr;
    private int effectiveFlag;
    private String nickName;
    private TimeScheduleInfo timeScheduleInfo;
    private String userContact;
    private int userType;
    private String uid;
    /**
     * 是否支持离线开锁
     */
    private boolean offlineUnlock;
    private List<UnlockDetail> unlockDetail;

    public void setLockUserId(int lockUserId) {
        this.lockUserId = lockUserId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBackHomeNotifyAttr(int backHomeNotifyAttr) {
        this.backHomeNotifyAttr = backHomeNotifyAttr;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOfflineUnlock(boolean offlineUnlock) {
        this.offlineUnlock = offlineUnlock;
    }

    public void setTimeScheduleInfo(TimeScheduleInfo timeScheduleInfo) {
        this.timeScheduleInfo = timeScheduleInfo;
    }

    public int getUserType() {
        return userType;
    }

    public void setUnlockDetail(List<UnlockDetail> unlockDetail) {
        this.unlockDetail = unlockDetail;
    }

    public void setUserContact(String userContact) {
        this.userContact = userContact;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getLockUserId() {
        return lockUserId;
    }

    public int getBackHomeNotifyAttr() {
        return backHomeNotifyAttr;
    }

    /**
     * Lazily creates and keeps an empty ArrayList when no list was set, so this never returns null
     * and items added by the caller stay in this bean. A later setUnlockDetail replaces that list.
     */
    public List<UnlockDetail> getUnlockDetail() {
        if (unlockDetail == null) {
            unlockDetail = new ArrayList<>();
        }
        return unlockDetail;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserContact() {
        return userContact;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isOfflineUnlock() {
        return offlineUnlock;
    }

    /**
     * Uses the same lazy pattern: a null schedule becomes a new TimeScheduleInfo stored on the
     * bean, so edits to the returned object persist.
     */
    public TimeScheduleInfo getTimeScheduleInfo() {
        if (timeScheduleInfo == null) {
            timeScheduleInfo = new TimeScheduleInfo();
        }
        return timeScheduleInfo;
    }
}
