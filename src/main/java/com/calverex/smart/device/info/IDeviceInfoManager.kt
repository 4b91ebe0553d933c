/*
 * Asynchronous device-info lookups, for a direct device or a mesh sub-device, each reporting a
 * DeviceInfoBean.
 */
package com.calverex.smart.device.info

import com.calverex.smart.android.network.Business

interface IDeviceInfoManager {

    fun queryDeviceInfo(deviceId: String, listener: Business.ResultListener<DeviceInfoBean>)

    fun queryMeshSubDeviceInfo(meshId:String, deviceId: String, listener: Business.ResultListener<DeviceInfoBean>)

    fun onDestroy()
}
