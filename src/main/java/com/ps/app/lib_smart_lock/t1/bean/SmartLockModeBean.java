/*
 * Holds one unlock-mode record for a smart lock user as plain fields with matching getters and
 * setters, plus a nested holder for a single notification flag. No method validates, converts or
 * copies anything: each setter stores its argument as given and each getter returns it. Int and
 * boolean fields read 0 or false until set, and String and nested-object fields read null, so
 * callers must handle those defaults.
 */
package com.ps.app.lib_smart_lock.t1.bean;

/**
 * 智能锁模式实体类
 */
public class SmartLockModeBean{

    private int phase;
    private String opmode;
    private int unlockAttr;
    private boolean admin;
    private String unlockName;
    private String userId;
    private int allocateFlag;
    /**
     * opmode, opmodeValue and opmodeId are three independent strings; setting one never updates
     * the others.
     */
    private String opmodeValue;
    private String uid;
    private String unlockId;
    /**
     * Kept as an int, unlike the String userId, so the two identifiers cannot be swapped without a
     * conversion.
     */
    private int lockUserId;
    private String opmodeId;
    private int voiceAttr;
    private String userTimeSet;
    private int userType;
    /**
     * Stays null until setNotifyInfo is called, so getNotifyInfo().isAppSend() throws a
     * NullPointerException on a fresh instance.
     */
    private NotifyInfoBean notifyInfo;
    private int sourceAttribute;

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public String getOpmode() {
        return opmode;
    }

    public void setOpmode(String opmode) {
        this.opmode = opmode;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAllocateFlag() {
        return allocateFlag;
    }

    public void setAllocateFlag(int allocateFlag) {
        this.allocateFlag = allocateFlag;
    }

    public String getOpmodeValue() {
        return opmodeValue;
    }

    public void setOpmodeValue(String opmodeValue) {
        this.opmodeValue = opmodeValue;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnlockId() {
        return unlockId;
    }

    public void setUnlockId(String unlockId) {
        this.unlockId = unlockId;
    }

    public int getLockUserId() {
        return lockUserId;
    }

    public void setLockUserId(int lockUserId) {
        this.lockUserId = lockUserId;
    }

    public String getOpmodeId() {
        return opmodeId;
    }

    public void setOpmodeId(String opmodeId) {
        this.opmodeId = opmodeId;
    }

    public int getVoiceAttr() {
        return voiceAttr;
    }

    public void setVoiceAttr(int voiceAttr) {
        this.voiceAttr = voiceAttr;
    }

    public String getUserTimeSet() {
        return userTimeSet;
    }

    public void setUserTimeSet(String userTimeSet) {
        this.userTimeSet = userTimeSet;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public NotifyInfoBean getNotifyInfo() {
        return notifyInfo;
    }

    /**
     * Stores the reference itself, so later changes to the passed object show through this bean.
     */
    public void setNotifyInfo(NotifyInfoBean notifyInfo) {
        this.notifyInfo = notifyInfo;
    }

    public int getSourceAttribute() {
        return sourceAttribute;
    }

    public void setSourceAttribute(int sourceAttribute) {
        this.sourceAttribute = sourceAttribute;
    }

    /**
     * Static nested class, so instances can be created without an outer SmartLockModeBean; appSend
     * is false until set.
     */
    public static class NotifyInfoBean {

        private boolean appSend;

        public boolean isAppSend() {
            return appSend;
        }

        public void setAppSend(boolean appSend) {
            this.appSend = appSend;
        }
    }
}
