package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * The lock's batch of data to sync (passwords, users) as the cloud hands it out.
 */
public class SyncBatchBean {
    /** The lock's random for checked unlocks (devUnlockId, ins). */
    public SyncItem lockRandom;
    /** The lock's clock for offline passwords. */
    public SyncItem activeTime;
    /** The lock's records still to upload. */
    public String lockRecord;

    public static class SyncItem {
        public boolean distributed;
        public int dpId;
        public String devUnlockId;
        public String ins;
    }
}
