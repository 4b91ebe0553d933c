/*
 * Implements the kit as a lazily created process-wide singleton whose getters build a new manager
 * object on every call. Nothing is cached between calls, so two calls return two independent
 * managers and each caller owns what it receives.
 */
package com.calverex.smart.thingdevicedetailkit;

import com.calverex.smart.device.info.sdk.DeviceDetailInfoManager;
import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;
import com.calverex.smart.group.manager.GroupInitBuilder;
import com.calverex.smart.group.manager.IThingGroupManager;
import com.calverex.smart.group.manager.ThingGroupBizManager;
import com.calverex.smart.timer.manager.ThingTimerManager;
import com.calverex.smart.timer.manager.api.IThingTimerManager;

public class ThingDeviceDetailKit implements IDeviceDetailKit{

    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully constructed
     * object published by another thread.
     */
    private static volatile ThingDeviceDetailKit instance;

    private ThingDeviceDetailKit() {

    }

    public static ThingDeviceDetailKit getInstance() {
        if (instance == null) {
            synchronized (ThingDeviceDetailKit.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new ThingDeviceDetailKit();
                }
            }
        }
        return instance;
    }
    @Override
    public IThingGroupManager getGroupBizManager(long homeId, GroupInitBuilder initBuilder) {
        return new ThingGroupBizManager(homeId, initBuilder);
    }

    @Override
    public IDeviceDetailInfoManager getDeviceInfoManager() {
        return new DeviceDetailInfoManager();
    }

    @Override
    public IThingTimerManager getDeviceTimerManager() {
        return new ThingTimerManager();
    }
}
