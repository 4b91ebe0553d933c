/*
 * Extends the SDK's BLELockUser with app-side data for one lock user: unlock credentials grouped
 * by data point, a schedule record and several flags. Many accessors here (avatar, nickname,
 * contact, both user ids, lock user id, user type) read and write fields inherited from
 * BLELockUser rather than fields declared in this class. Nested UnlockDetailBean holds a count and
 * a list of UnlockListBean entries for one dpId. TimeScheduleInfoBean pairs a permanent flag with
 * a schedule kept as an unparsed string. Lists are stored and returned by reference, without
 * copies.
 */
package com.ps.app.lib_smart_lock.t1.bean;

import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;

import java.util.List;

public class HomeUserBean extends BLELockUser {
    /**
     * Public field with no accessor; code reads and writes it directly, and nothing in this class
     * sets it.
     */
    public boolean mIsMe;
    /**
     * Null until set; getUnlockDetail returns this same list, so changes made through the returned
     * list show here.
     */
    private List<UnlockDetailBean> unlockDetail;
    private int effectiveFlag;
    private int backHomeNotifyAttr;
    private TimeScheduleInfoBean timeScheduleInfo;
    private boolean offlineUnlock;

    public boolean isOfflineUnlock() {
        return offlineUnlock;
    }

    public void setOfflineUnlock(boolean offlineUnlock) {
        this.offlineUnlock = offlineUnlock;
    }

    /**
     * avatarUrl is declared in BLELockUser, not here, so these accessors depend on that field
     * being visible to subclasses.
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

    /**
     * uid and userId are separate inherited fields; setting one does not change the other.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * lockUserId is an inherited int, unlike the string user ids above.
     */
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

    public List<UnlockDetailBean> getUnlockDetail() {
        return unlockDetail;
    }

    public void setUnlockDetail(List<UnlockDetailBean> unlockDetail) {
        this.unlockDetail = unlockDetail;
    }

    /**
     * count is stored alongside unlockList and is not recomputed from its size, so the two can
     * disagree when set separately.
     */
    public static class UnlockDetailBean {


        private int count;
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
         * One unlock credential: its ids, display name, owning device id, and admin, allocation
         * and photo flags.
         */
        public static class UnlockListBean {
            private int unlockAttr;
            private int opModeId;
            private String unlockId;
            private boolean admin;
            private String unlockName;
            private String devId;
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

    /**
     * Nothing here checks the permanent flag against userTimeSet; each is set on its own.
     */
    public static class TimeScheduleInfoBean {
        private boolean permanent;
        /**
         * Kept as a raw string; this class neither parses nor validates it.
         */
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

}
