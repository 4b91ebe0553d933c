/*
 * Describes one unlock method (op mode) through private fields, each with its own setter and
 * getter. It ties the method to a user by userId, uid, lockUserId and userType, and names it with
 * unlockName and unlockId. It also carries attribute ints, a phase, an allocation flag, a time-set
 * string, the raw opModeValue, a source attribute and optional NotifyInfoBean settings.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

public class OpModeDetailBean {

    /**
     * opModeId is a long here and in OpModeRequest, but a boxed Long in OpModeRemoveRequest and an
     * int in AddOpmodeResult. Copying it between these types needs widening or unboxing, and a
     * narrowing cast to int would lose high bits.
     */
    private long opModeId;
    /**
     * The field is spelled opmode, while the accessors say OpMode. Anything that maps fields by
     * reflection sees the lowercase name, not the accessor name.
     */
    private String opmode;
    private String unlockName;
    private int unlockAttr;
    private int voiceAttr;
    private int phase;
    private String userId;
    private String userTimeSet;
    private int allocateFlag;
    private String uid;
    private int userType;
    private String unlockId;
    private int lockUserId;
    private String opModeValue;
    private NotifyInfoBean notifyInfo;
    private int sourceAttribute;

    public void setAllocateFlag(int allocateFlag) {
        this.allocateFlag = allocateFlag;
    }

    public void setOpMode(String opMode) {
        this.opmode = opMode;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVoiceAttr(int voiceAttr) {
        this.voiceAttr = voiceAttr;
    }

    public void setOpModeId(long opModeId) {
        this.opModeId = opModeId;
    }

    public void setNotifyInfo(NotifyInfoBean notifyInfo) {
        this.notifyInfo = notifyInfo;
    }

    public void setUnlockName(String unlockName) {
        this.unlockName = unlockName;
    }

    public void setUnlockId(String unlockId) {
        this.unlockId = unlockId;
    }

    public void setUnlockAttr(int unlockAttr) {
        this.unlockAttr = unlockAttr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserTimeSet(String userTimeSet) {
        this.userTimeSet = userTimeSet;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setLockUserId(int lockUserId) {
        this.lockUserId = lockUserId;
    }

    public void setOpModeValue(String opModeValue) {
        this.opModeValue = opModeValue;
    }

    public void setSourceAttribute(int sourceAttribute) {
        this.sourceAttribute = sourceAttribute;
    }

    public long getOpModeId() {
        return opModeId;
    }

    public String getUnlockName() {
        return unlockName;
    }

    public int getUnlockAttr() {
        return unlockAttr;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserTimeSet() {
        return userTimeSet;
    }

    public int getUserType() {
        return userType;
    }

    public int getSourceAttribute() {
        return sourceAttribute;
    }

    /**
     * Returns null when no NotifyInfoBean was set, because there is no lazy default here as there
     * is in OpModeRequest. Callers must check for null before reading phone or country code.
     */
    public NotifyInfoBean getNotifyInfo() {
        return notifyInfo;
    }

    public int getLockUserId() {
        return lockUserId;
    }

    public String getOpModeValue() {
        return opModeValue;
    }

    public String getUnlockId() {
        return unlockId;
    }

    public int getAllocateFlag() {
        return allocateFlag;
    }

    public int getPhase() {
        return phase;
    }

    public int getVoiceAttr() {
        return voiceAttr;
    }

    public String getOpMode() {
        return opmode;
    }

    public String getUid() {
        return uid;
    }
}
