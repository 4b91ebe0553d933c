package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * One item of the lock's data to sync as the cloud hands it out: when distributed, the instruction
 * (ins) is published to the lock on the data point dpId.
 */
public class SyncData {
    public boolean distributed;
    public String dpId;
    public String ins;
}
