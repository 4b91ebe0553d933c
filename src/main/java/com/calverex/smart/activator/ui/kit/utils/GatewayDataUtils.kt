package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean

/**
 * The current home's Zigbee gateways, which new Zigbee sub-devices can join.
 */
object GatewayDataUtils {
    fun getGatewayList(): List<DeviceGatewayBean> =
        SDKOperateManager.getDeviceList().filter { it.isZigBeeWifi }.map {
            DeviceGatewayBean().apply {
                devId = it.devId
                devName = it.name
                isOnline = it.isOnline == true
            }
        }
}
