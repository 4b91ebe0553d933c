/*
 * Holds one user's detail with unlock entries grouped in two levels: a list of UnlockDetail, each
 * tagged with a dpId and holding a list of UnlockInfo. To walk the data, iterate unlockDetail and
 * then each entry's unlockList; nothing initialises either list, so both may be null. Unlike
 * WifiLockUserBean, userType is a String here, so compare it with equals rather than ==. Every
 * type is a mutable record whose accessors pass values and list references through unchanged, and
 * toString output nests through all three levels.
 */
package com.calverex.thinglock.videolock.bean;

import java.util.List;

public class WifiLockUserDetail {
    public String userId;
    public String avatarUrl;
    public String userContact;
    /**
     * A String here, whereas WifiLockUserBean keeps userType as an int, so a value moved between
     * the two beans needs conversion.
     */
    public String  userType;
    public String nickName;
    /**
     * Null until set, so iterating it without a null check throws NullPointerException.
     */
    public List<UnlockDetail> unlockDetail;

    public String getAvatarUrl() {
        return avatarUrl;
    }


    public String getNickName() {
        return nickName;
    }

    /**
     * Returns the stored list reference, so edits made by the caller are shared with this bean.
     */
    public List<UnlockDetail> getUnlockDetail() {
        return unlockDetail;
    }


    public String getUserContact() {
        return userContact;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }


    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Nested lists print through their elements' toString. For example, one detail with dpId 1 and
     * an empty unlock list ends the output with unlockDetail=[UnlockDetail{dpId=1,
     * unlockList=[]}]}.
     */
    @Override
    public String toString() {
        return "WifiLockUserDetail{" +
                "userId='" + userId + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", userContact='" + userContact + '\'' +
                ", userType='" + userType + '\'' +
                ", nickName='" + nickName + '\'' +
                ", unlockDetail=" + unlockDetail +
                '}';
    }

    /**
     * Static nested group keyed by dpId; nothing enforces unique dpIds, so several entries in the
     * list may share one.
     */
    public static class UnlockDetail{
        public int dpId;
        public List<UnlockInfo> unlockList;

        public int getDpId() {
            return dpId;
        }

        public List<UnlockInfo> getUnlockList() {
            return unlockList;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public void setUnlockList(List<UnlockInfo> unlockList) {
            this.unlockList = unlockList;
        }

        @Override
        public String toString() {
            return "UnlockDetail{" +
                    "dpId=" + dpId +
                    ", unlockList=" + unlockList +
                    '}';
        }
    }

    /**
     * Static nested record for one unlock entry. opModeId is a primitive long and reads 0 when
     * unset, while unlockId is a separate string field that stays null until set.
     */
    public static class UnlockInfo{
        public long opModeId;
        public String unlockId;
        public boolean admin;
        public String unlockName;
        public int unlockAttr;
        public boolean photoUnlock;
        public int allocateFlag;

        public int getAllocateFlag() {
            return allocateFlag;
        }

        public long getOpModeId() {
            return opModeId;
        }

        public int getUnlockAttr() {
            return unlockAttr;
        }

        public String getUnlockId() {
            return unlockId;
        }

        public String getUnlockName() {
            return unlockName;
        }

        /**
         * These is-prefixed getters follow the bean convention for the boolean properties admin
         * and photoUnlock.
         */
        public boolean isAdmin() {
            return admin;
        }

        public boolean isPhotoUnlock() {
            return photoUnlock;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public void setAllocateFlag(int allocateFlag) {
            this.allocateFlag = allocateFlag;
        }

        public void setOpModeId(long opModeId) {
            this.opModeId = opModeId;
        }

        public void setPhotoUnlock(boolean photoUnlock) {
            this.photoUnlock = photoUnlock;
        }

        public void setUnlockAttr(int unlockAttr) {
            this.unlockAttr = unlockAttr;
        }

        public void setUnlockId(String unlockId) {
            this.unlockId = unlockId;
        }

        public void setUnlockName(String unlockName) {
            this.unlockName = unlockName;
        }

        @Override
        public String toString() {
            return "UnlockInfo{" +
                    "opModeId=" + opModeId +
                    ", unlockId='" + unlockId + '\'' +
                    ", admin=" + admin +
                    ", unlockName='" + unlockName + '\'' +
                    ", unlockAttr=" + unlockAttr +
                    ", photoUnlock=" + photoUnlock +
                    ", allocateFlag=" + allocateFlag +
                    '}';
        }
    }
}
