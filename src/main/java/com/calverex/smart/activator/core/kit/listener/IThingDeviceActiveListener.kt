/*
 * Declares the callbacks an activation flow reports through: a device ID on find and on bind, a
 * full DeviceBean only on final success, and separate beans for errors and limits.
 */
package com.calverex.smart.activator.core.kit.listener

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.sdk.bean.DeviceBean

interface IThingDeviceActiveListener {
    /***
     * 发现设备的回调
     */
    fun onFind(devId: String)

    /***
     * 设备绑定成功的回调
     */
    fun onBind(devId: String)

    /***
     * 设备配网完全成功的回调
     */
    fun onActiveSuccess(deviceBean: DeviceBean)

    /***
     * 错误信息的回调
     */
    fun onActiveError(errorBean: ThingDeviceActiveErrorBean)

    /***
     * 配网受限的回调
     */
    fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean)
}
