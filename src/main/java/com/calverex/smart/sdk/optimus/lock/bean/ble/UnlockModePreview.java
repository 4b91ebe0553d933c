package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * How many unlock methods of a type (opmode) a lock user has, as the cloud previews them.
 */
public class UnlockModePreview {
    public String opmode;
    public String unlockType;
    public int count;
}
