package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * One unlock method of a lock user as the cloud details it.
 */
public class UnlockModeDetail {
    public String unlockModeId;
    public String unlockName;
    public String unlockType;
    public String unlockId;
    public String opmode;
    public int unlockAttr;
}
