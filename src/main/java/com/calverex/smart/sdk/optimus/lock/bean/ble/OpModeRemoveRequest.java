/*
 * Identifies an unlock method to remove by lock user id, user type, unlockId, opModeId and userId,
 * each with a plain setter and getter.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

public class OpModeRemoveRequest {

    private int lockUserId;
    private int userType;
    private String unlockId;
    /**
     * This is a boxed Long, so it stays null until set. Assigning getOpModeId to a primitive long
     * in that case throws NullPointerException.
     */
    private Long opModeId;
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLockUserId(int lockUserId) {
        this.lockUserId = lockUserId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUnlockId(String unlockId) {
        this.unlockId = unlockId;
    }

    public void setOpModeId(Long opModeId) {
        this.opModeId = opModeId;
    }

    public int getLockUserId() {
        return lockUserId;
    }

    public int getUserType() {
        return userType;
    }

    public String getUnlockId() {
        return unlockId;
    }

    public Long getOpModeId() {
        return opModeId;
    }

    public String getUserId() {
        return userId;
    }
}
