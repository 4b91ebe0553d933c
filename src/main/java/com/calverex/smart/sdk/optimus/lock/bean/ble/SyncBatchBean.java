package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * The lock's batch of data to sync (passwords, users) as the cloud hands it out.
 */
public class SyncBatchBean {
}
