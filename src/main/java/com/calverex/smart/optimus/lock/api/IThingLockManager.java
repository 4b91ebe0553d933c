package com.calverex.smart.optimus.lock.api;

import com.calverex.thinglock.videolock.api.IVideoLockManager;

/**
 * Provides lock instances by device id
 *
 */
public interface IThingLockManager {

    /**
     * Get Ble Lock Bridge
     * if not a ble lock, return null;
     *
     * @param deviceId deviceId
     * @return IThingBleLock ble lock
     */
    IThingBleLock getBleLock(String deviceId);

    /**
     * The lock types are kept apart, so a device id may be valid for one getter and not another.
     */
    IThingWifiLock getWifiLock(String deviceId);

    /*
     * create new VideoLockManager instance,
     * use ThingVideoHomeManager to manager it
     * must use [IVideoLockManager.destroy] to release it
     * */
    IVideoLockManager newVideoLockManagerInstance(String deviceId);

    /**
     * An alternative accessor to getBleLock that returns the V2 interface.
     */
    IThingBleLockV2 getBleLockV2(String deviceId);

}
