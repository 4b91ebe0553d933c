/*
 * Wraps a BLE scan result with display data and classifies it into an activation type from its
 * provider name and config type. The constructor parameters feed an init block that picks the
 * type, takes the unique id from the MAC or the UUID, copies the display values and logs the
 * result. With a null scan bean the type stays SINGLE_BLE and uniqueId and scanDeviceBean remain
 * null.
 */
package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.constant.ThingDeviceBlueActiveTypeEnum
import com.calverex.smart.android.ble.api.BleConfigType
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.common.utils.L
import java.io.Serializable

/**
 * 发现设备
 */
class ThingDiscoverDeviceData(
    bean: ScanDeviceBean?,
    deviceName: String?,
    deviceIcon: String?,
    whetherHasAuth: Boolean = true,
    isSupportPlugPlay: Boolean = false,
    isSupport5G : Boolean = false,
) : Serializable {
    /**
     * These initializers run before the init block below, which overwrites them; moving init above
     * them would let these defaults reset the constructor values.
     */
    var deviceName: String? = null
    var deviceIcon: String? = null
    var whetherHasAuth = true
    var deviceType: ThingDeviceBlueActiveTypeEnum
    var uniqueId: String? = null
    var isSupport5G: Boolean = false
    var scanDeviceBean: ScanDeviceBean? = null
    override fun toString(): String {
        return "ThingDiscoverDeviceData(deviceName=$deviceName, deviceIcon=$deviceIcon, whetherHasAuth=$whetherHasAuth, isSupport5G=$isSupport5G, uniqueId=$uniqueId, scanDeviceBean=$scanDeviceBean, deviceType=$deviceType)"
    }

    init {
        // This default is kept for a null bean and for single-provider config types matched by
        // none of the branches below.
        deviceType = ThingDeviceBlueActiveTypeEnum.SINGLE_BLE
        if (bean != null) {
            scanDeviceBean = bean
            val type = bean.configType
            val providerName = bean.providerName
            //单单蓝牙
            if (BleConfigType.PROVIDER_SINGLE_BLE.type == providerName) {
                if (BleConfigType.CONFIG_TYPE_SINGLE.type == type) {
                    deviceType = ThingDeviceBlueActiveTypeEnum.SINGLE_BLE
                } else if (BleConfigType.CONFIG_TYPE_WIFI.type == type) { //单个蓝牙+wifi
                    // Tests bit 3 of flag: flag 8 gives (8 shr 3) and 1 = 1, so with plug-and-play
                    // support the type is MULT_MODE; flag 4 gives 0 and BLE_WIFI.
                    deviceType = if ((bean.flag shr 3 and 1) == 1 && isSupportPlugPlay) {
                        ThingDeviceBlueActiveTypeEnum.MULT_MODE
                    } else {
                        ThingDeviceBlueActiveTypeEnum.BLE_WIFI
                    }
                } else if (BleConfigType.CONFIG_TYPE_ZIG_BEE.type == type) {
                    deviceType = ThingDeviceBlueActiveTypeEnum.ZIGBEE_SUB
                } else if (BleConfigType.CONFIG_TYPE_BEACON.type == type) {
                    deviceType = ThingDeviceBlueActiveTypeEnum.BEACON
                } else if (BleConfigType.CONFIG_TYPE_CAT1.type == type) {
                    deviceType = ThingDeviceBlueActiveTypeEnum.BLE_CAT1
                } else if (BleConfigType.CONFIG_TYPE_WIFI_P3_PLUS_BLE_FIRST.type == type) {
                    deviceType = ThingDeviceBlueActiveTypeEnum.BLE_WIFI_BLE_FIRST
                } else if (BleConfigType.CONFIG_TYPE_WIFI_P4_PLUS_BLE_FIRST.type == type) {
                    deviceType = ThingDeviceBlueActiveTypeEnum.BLE_WIFI_BLE_FIRST
                }
            } else { //Mesh 设备
                if (BleConfigType.CONFIG_TYPE_SINGLE.type == type) { //mesh gateway
                    deviceType = ThingDeviceBlueActiveTypeEnum.MESH_GW
                } else if (BleConfigType.CONFIG_TYPE_TOGETHER.type == type) { //mesh sub
                    deviceType = ThingDeviceBlueActiveTypeEnum.MESH_SUB
                } else {
                    // Any non-single-provider config type other than single or together falls
                    // through to SIGMESH_SUB.
                    deviceType = ThingDeviceBlueActiveTypeEnum.SIGMESH_SUB
                }
            }
            // The three mesh types take the bean's MAC as uniqueId; every other type takes its
            // UUID.
            uniqueId = if (deviceType == ThingDeviceBlueActiveTypeEnum.MESH_SUB ||
                deviceType == ThingDeviceBlueActiveTypeEnum.MESH_GW ||
                deviceType == ThingDeviceBlueActiveTypeEnum.SIGMESH_SUB
            ) {
                scanDeviceBean?.mac
            } else {
                scanDeviceBean?.uuid
            }
        }
        this.deviceName = deviceName
        this.deviceIcon = deviceIcon
        this.whetherHasAuth = whetherHasAuth
        this.isSupport5G = isSupport5G
        // Logged last so the output shows the final type, id and copied display values.
        L.d(TAG, toString())
    }

    companion object {
        private const val TAG = "ThingDiscoverDeviceData"
    }
}
