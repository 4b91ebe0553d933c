/*
 * Declares a kit that hands out three managers: group management scoped to a home id and init
 * builder, device detail info, and timers.
 */
package com.calverex.smart.thingdevicedetailkit;

import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;
import com.calverex.smart.group.manager.GroupInitBuilder;
import com.calverex.smart.group.manager.IThingGroupManager;
import com.calverex.smart.timer.manager.api.IThingTimerManager;

public interface IDeviceDetailKit {

    /**
     * 群组相关管理类
     */
    IThingGroupManager getGroupBizManager(long homeId, GroupInitBuilder initBuilder);

    /**
     * 设备信息相关管理类
     */
    IDeviceDetailInfoManager getDeviceInfoManager();

    /**
     * 定时相关管理类
     */
    IThingTimerManager getDeviceTimerManager();
}
