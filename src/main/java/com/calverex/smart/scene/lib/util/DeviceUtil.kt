/*
 * Looks up the home's devices and groups by id, handing back the platform's nullable result
 * unchanged.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.home.sdk.StandInGroups
import com.calverex.smart.home.sdk.StandInPlatform
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/** The scene module's look-ups of the home's devices and groups. */
object DeviceUtil {
    @JvmStatic
    fun getDevice(devId: String): DeviceBean? = StandInPlatform.device(devId)

    @JvmStatic
    fun getGroupDevice(groupId: Long): GroupBean? = StandInGroups.group(groupId)

    /**
     * A missing group gives null here, not an empty list.
     */
    @JvmStatic
    fun getGroupDevices(groupId: Long): List<DeviceBean>? = StandInGroups.group(groupId)?.deviceBeans
}
