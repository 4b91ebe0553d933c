package com.calverex.group_usecase_api.core.model

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * A group being made or edited: the devices it may hold, and saving it.
 */
interface IGroupModel {
    /** The devices that may join the group, those in it checked. */
    fun queryDevicesByGroup(callback: IThingDataCallback<List<GroupDeviceDetailBean>>)

    /** The devices that may join a new group with the builder's device, that one checked. */
    fun queryDevices(callback: IThingDataCallback<List<GroupDeviceDetailBean>>)

    fun createGroup(callback: IThingDataCallback<IGroupResult>)

    fun saveGroup(callback: IThingDataCallback<IGroupResult>)
}
