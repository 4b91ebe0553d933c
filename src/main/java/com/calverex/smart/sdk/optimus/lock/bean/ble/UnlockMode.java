package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * One unlock method (password, fingerprint, card ...) of a lock user as the lock lists it.
 */
public class UnlockMode {
    public String unlockModeId;
    public String unlockName;
    public String unlockType;
    public String unlockId;
    public String userId;
    public int userType;
    public int lockUserId;
    public String opmode;
    /** 1 when the method is a duress (hijack) one. */
    public int unlockAttr;
}
