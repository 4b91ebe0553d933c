/*
 * Carries the fields of an unlock-method request: owner ids and type, name, attribute, a use
 * count, password, unlock type, ids, a detail string and notification settings. Every accessor is
 * plain except getNotifyInfo, which builds and keeps a default object on first read.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

public class OpModeRequest {

    private int lockUserId;
    private String unlockName;
    private int unlockAttr;
    private String userId;
    private int userType;
    private int times;
    private String password;
    /**
     * This primitive long reads 0 until set, unlike the nullable Long in OpModeRemoveRequest.
     */
    private long opModeId;
    private String unlockType;
    private String unlockId;
    /**
     * unlockDetail is a single String here, while MemberInfoBean holds a List of UnlockDetail
     * objects.
     */
    private String unlockDetail;
    private NotifyInfoBean notifyInfo;

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setLockUserId(int lockUserId) {
        this.lockUserId = lockUserId;
    }

    public int getLockUserId() {
        return lockUserId;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getTimes() {
        return times;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUnlockType(String unlockType) {
        this.unlockType = unlockType;
    }

    public String getPassword() {
        return password;
    }

    public String getUnlockType() {
        return unlockType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUnlockDetail(String unlockDetail) {
        this.unlockDetail = unlockDetail;
    }

    public void setUnlockAttr(int unlockAttr) {
        this.unlockAttr = unlockAttr;
    }

    public void setOpModeId(long opModeId) {
        this.opModeId = opModeId;
    }

    public void setUnlockId(String unlockId) {
        this.unlockId = unlockId;
    }

    public void setUnlockName(String unlockName) {
        this.unlockName = unlockName;
    }


    public String getUserId() {
        return userId;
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

    public String getUnlockDetail() {
        return unlockDetail;
    }

    public void setNotifyInfo(NotifyInfoBean notifyInfo) {
        this.notifyInfo = notifyInfo;
    }

    public NotifyInfoBean getNotifyInfo() {
        // When no NotifyInfoBean was set, builds one with appSend false and an empty string for
        // country code, phone and verification code. It stores that object, so later reads and
        // edits hit the same instance. Once read, the request never holds a null notification
        // object or null strings inside it. A NotifyInfoBean passed to setNotifyInfo is returned
        // as given, without filling its null strings.
        if (null == notifyInfo) {
            notifyInfo = new NotifyInfoBean();
            notifyInfo.setAppSend(false);
            notifyInfo.setCountryCode("");
            notifyInfo.setMsgPhone("");
            notifyInfo.setMsgPhoneVerifyCode("");
        }
        return notifyInfo;
    }

    public long getOpModeId() {
        return opModeId;
    }

    public int getUserType() {
        return userType;
    }


}
