/*
 * Holds a Wi-Fi lock's user list as two separate lists: family members and non-family members,
 * each filled through setters. Both nested beans carry devId, userName and unlockIds. A family
 * member adds gid, familyUserId and userAccount; any other user adds ownerId, userId, contact and
 * avatar. Neither list has a default, so each stays null until its setter runs. Getters return the
 * stored lists themselves, so changing a returned list changes the bean.
 */
package com.calverex.smart.sdk.optimus.lock.bean;

/**
 * A Wi-Fi lock's users as the cloud lists them: the home's members and the others.
 */
public class WifiLockUserResultBean {
    /**
     * Null until setFamilyMember runs. Callers iterating it must check for null, and an empty list
     * means no family members.
     */
    private java.util.List<FamilyMemberBean> familyMember;
    private java.util.List<NonFamilyMemberBean> nonFamilyMember;

    public java.util.List<FamilyMemberBean> getFamilyMember() {
        return familyMember;
    }

    public void setFamilyMember(java.util.List<FamilyMemberBean> familyMember) {
        this.familyMember = familyMember;
    }

    public java.util.List<NonFamilyMemberBean> getNonFamilyMember() {
        return nonFamilyMember;
    }

    public void setNonFamilyMember(java.util.List<NonFamilyMemberBean> nonFamilyMember) {
        this.nonFamilyMember = nonFamilyMember;
    }

    /**
     * A family member of the lock's home. Every field is a plain string or list that is stored
     * without checks, so any value, null included, passes through.
     */
    public static class FamilyMemberBean {
        private String devId;
        private String gid;
        private String familyUserId;
        private String userName;
        private String userAccount;
        /**
         * The setter stores the caller's list without copying it, so later edits by the caller
         * show up here too.
         */
        private java.util.List<String> unlockIds;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getFamilyUserId() {
            return familyUserId;
        }

        public void setFamilyUserId(String familyUserId) {
            this.familyUserId = familyUserId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserAccount() {
            return userAccount;
        }

        public void setUserAccount(String userAccount) {
            this.userAccount = userAccount;
        }

        public java.util.List<String> getUnlockIds() {
            return unlockIds;
        }

        public void setUnlockIds(java.util.List<String> unlockIds) {
            this.unlockIds = unlockIds;
        }
    }

    /**
     * A user outside the home. This bean has no gid or account; ownerId and userId are kept side
     * by side instead.
     */
    public static class NonFamilyMemberBean {
        private String devId;
        private String ownerId;
        private String userId;
        private String userName;
        private String contact;
        private String avatar;
        /**
         * Stored as given, like the family member's unlockIds. The caller's list is shared rather
         * than copied.
         */
        private java.util.List<String> unlockIds;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public java.util.List<String> getUnlockIds() {
            return unlockIds;
        }

        public void setUnlockIds(java.util.List<String> unlockIds) {
            this.unlockIds = unlockIds;
        }
    }
}
