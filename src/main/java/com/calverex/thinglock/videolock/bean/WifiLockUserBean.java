/*
 * Holds one lock user's profile and unlock information. It keeps ids, contact and display fields,
 * an integer user type, a map from string keys to integer counts and a list of strings. Accessors
 * pass values through unchanged. The map and list are stored and returned by reference, so any
 * change a caller makes to them is shared with this bean.
 */
package com.calverex.thinglock.videolock.bean;

import java.util.List;
import java.util.Map;

public class WifiLockUserBean {
    public String userId;
    public String avatarUrl;
    public String userContact;
    public String  nickName;
    public int userType;
    /**
     * An int, while userId is a string; they are separate fields, and nothing here maps one to the
     * other.
     */
    public int  lockUserId;
    /**
     * Values are boxed Integer, so a lookup for a missing key returns null, and unboxing that into
     * an int throws NullPointerException; use getOrDefault when a zero count is wanted.
     */
    public Map<String, Integer> unlockCountMap;
    public List<String> unlockList;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getLockUserId() {
        return lockUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public Map<String, Integer> getUnlockCountMap() {
        return unlockCountMap;
    }

    public List<String> getUnlockList() {
        return unlockList;
    }

    public String getUserContact() {
        return userContact;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLockUserId(int lockUserId) {
        this.lockUserId = lockUserId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUnlockCountMap(Map<String, Integer> unlockCountMap) {
        this.unlockCountMap = unlockCountMap;
    }

    public void setUnlockList(List<String> unlockList) {
        this.unlockList = unlockList;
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

    /**
     * Prints the map and list through their own toString, so the output grows with their size; a
     * null collection prints as null.
     */
    @Override
    public String toString() {
        return "WifiLockUserBean{" +
                "userId='" + userId + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", userContact='" + userContact + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userType=" + userType +
                ", lockUserId=" + lockUserId +
                ", unlockCountMap=" + unlockCountMap +
                ", unlockList=" + unlockList +
                '}';
    }
}
