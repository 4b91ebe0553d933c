/*
 * Extends BLELockUser with per-user extras: an offline-unlock switch, a back-home notify
 * attribute, an effective flag, a time schedule and a list of unlock details. Several accessors
 * read and write fields inherited from BLELockUser, so setting them here changes the same state
 * the base class holds. The nested types form a tree. One user has UnlockDetailBean entries per
 * dpId, each holding UnlockListBean items, plus one TimeScheduleInfoBean.
 */
package com.ps.app.lib_smart_lock.t3.bean;

import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;

import java.util.List;

/**
 * The superclass is in another package, so the inherited fields used here must be protected or
 * public there.
 */
public class HomeUserBean extends BLELockUser {
    private boolean offlineUnlock;
    private int backHomeNotifyAttr;
    /**
     * An int flag that is 0 until set. Its values are not interpreted in this class.
     */
    private int effectiveFlag;
    private TimeScheduleInfoBean timeScheduleInfo;
    private List<UnlockDetailBean> unlockDetail;

    /**
     * Public with no accessors, so it is read and written directly. It starts false.
     */
    public boolean mIsMe;

    public boolean isOfflineUnlock() {
        return offlineUnlock;
    }

    public void setOfflineUnlock(boolean offlineUnlock) {
        this.offlineUnlock = offlineUnlock;
    }

    /**
     * avatarUrl and the other fields in these accessors belong to BLELockUser. This class declares
     * no copies of them.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserContact() {
        return userContact;
    }

    public void setUserContact(String userContact) {
        this.userContact = userContact;
    }

    /**
     * userId and uid are two separate inherited fields, and setting one leaves the other as it
     * was.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public TimeScheduleInfoBean getTimeScheduleInfo() {
        return timeScheduleInfo;
    }

    public void setTimeScheduleInfo(TimeScheduleInfoBean timeScheduleInfo) {
        this.timeScheduleInfo = timeScheduleInfo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getLockUserId() {
        return lockUserId;
    }

    public void setLockUserId(int lockUserId) {
        this.lockUserId = lockUserId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getBackHomeNotifyAttr() {
        return backHomeNotifyAttr;
    }

    public void setBackHomeNotifyAttr(int backHomeNotifyAttr) {
        this.backHomeNotifyAttr = backHomeNotifyAttr;
    }

    public int getEffectiveFlag() {
        return effectiveFlag;
    }

    public void setEffectiveFlag(int effectiveFlag) {
        this.effectiveFlag = effectiveFlag;
    }

    /**
     * Returns the stored list itself, or null if none was set, so callers changing it change this
     * bean.
     */
    public List<UnlockDetailBean> getUnlockDetail() {
        return unlockDetail;
    }

    public void setUnlockDetail(List<UnlockDetailBean> unlockDetail) {
        this.unlockDetail = unlockDetail;
    }

    /**
     * userTimeSet is kept as a string and is not parsed here. permanent is a separate flag beside
     * it.
     */
    public static class TimeScheduleInfoBean {
        private boolean permanent;
        private String userTimeSet;

        public boolean isPermanent() {
            return permanent;
        }

        public void setPermanent(boolean permanent) {
            this.permanent = permanent;
        }

        public String getUserTimeSet() {
            return userTimeSet;
        }

        public void setUserTimeSet(String userTimeSet) {
            this.userTimeSet = userTimeSet;
        }
    }

    /**
     * count is stored on its own and is not computed from unlockList, so the two can disagree.
     */
    public static class UnlockDetailBean {
        private int count;//有效的条目数
        private int dpId;
        private List<UnlockListBean> unlockList;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getDpId() {
            return dpId;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public List<UnlockListBean> getUnlockList() {
            return unlockList;
        }

        public void setUnlockList(List<UnlockListBean> unlockList) {
            this.unlockList = unlockList;
        }

        /**
         * One unlock entry tied to a device and an unlock id. It carries its mode id, attribute,
         * admin flag, display name, allocation flag and photo-unlock flag.
         */
        public static class UnlockListBean {
            private String devId;
            private String unlockId;
            private int opModeId;
            private int unlockAttr;
            private boolean admin;
            private String unlockName;
            private int allocateFlag;
            private boolean photoUnlock;

            public String getDevId() {
                return devId;
            }

            public void setDevId(String devId) {
                this.devId = devId;
            }

            public String getUnlockId() {
                return unlockId;
            }

            public void setUnlockId(String unlockId) {
                this.unlockId = unlockId;
            }

            public int getOpModeId() {
                return opModeId;
            }

            public void setOpModeId(int opModeId) {
                this.opModeId = opModeId;
            }

            public int getUnlockAttr() {
                return unlockAttr;
            }

            public void setUnlockAttr(int unlockAttr) {
                this.unlockAttr = unlockAttr;
            }

            public boolean isAdmin() {
                return admin;
            }

            public void setAdmin(boolean admin) {
                this.admin = admin;
            }

            public String getUnlockName() {
                return unlockName;
            }

            public void setUnlockName(String unlockName) {
                this.unlockName = unlockName;
            }

            public int getAllocateFlag() {
                return allocateFlag;
            }

            public void setAllocateFlag(int allocateFlag) {
                this.allocateFlag = allocateFlag;
            }

            public boolean isPhotoUnlock() {
                return photoUnlock;
            }

            public void setPhotoUnlock(boolean photoUnlock) {
                this.photoUnlock = photoUnlock;
            }
        }
    }
}
