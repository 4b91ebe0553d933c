/*
 * Holds string and int identifiers, user attributes, flags and an optional nested notification
 * setting, each exposed through a plain getter and setter. No setter validates a value or links
 * one field to another, so callers set whichever values they need in any order. Unset ints read as
 * 0, booleans as false, and the strings and notifyInfo as null.
 */
package com.ps.app.lib_smart_lock.t3.bean;

/**
 * 更新模式实体类
 */
public class SmartLockModeBean {

    /**
     * Plain int with no range check, so setPhase stores any value as is.
     */
    private int phase;
    private String opmode;
    private String opmodeValue;
    private String opmodeId;
    private String uid;
    private int unlockAttr;
    private String unlockName;
    private String unlockId;
    private int userType;
    private String userId;
    /**
     * An int, unlike the String userId, so the two user identifiers cannot be compared or swapped
     * without converting one of them.
     */
    private int lockUserId;
    /**
     * Kept as an opaque String; nothing in this class parses it or checks it against another
     * field.
     */
    private String userTimeSet;

    /**
     * Null until setNotifyInfo is called, so callers must null-check getNotifyInfo() before
     * reading isAppSend().
     */
    private NotifyInfoBean notifyInfo;
    private int allocateFlag;
    private int sourceAttribute;
    private boolean admin;
    private int voiceAttr;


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

    /**
     * Backed by a primitive boolean, so a value that was never set reads as false and cannot be
     * told apart from an explicit false.
     */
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
     * Static, so it can be created without an enclosing SmartLockModeBean; its single flag
     * defaults to false.
     */
    public static class NotifyInfoBean {
        /**
         * 是否推送 app 消息
         */
        private boolean appSend;

        public boolean isAppSend() {
            return appSend;
        }

        public void setAppSend(boolean appSend) {
            this.appSend = appSend;
        }
    }
}
