package com.calverex.smart.ota.ui.kit.util

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.ota.ui.kit.bean.BeaconMethod
import com.calverex.smart.ota.ui.kit.bean.MeshMethod
import com.calverex.smart.ota.ui.kit.bean.OtaMethod
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.bean.WifiMethod
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * The device facts the upgrade pages need, from the platform's device cache.
 */
object DeviceUtils {

    @JvmStatic
    fun getDeviceBean(devId: String): DeviceBean? = ThingHomeSdk.getDataInstance().getDeviceBean(devId)

    /** How the device takes its firmware; an unknown device is treated as a Wi-Fi one. */
    @JvmStatic
    fun obtainOtaMethod(devId: String): OtaMethod {
        val device = getDeviceBean(devId) ?: return WifiMethod
        return when {
            device.isBeacon -> BeaconMethod
            device.isBleMesh || device.isSigMesh || device.isBlueMesh -> MeshMethod
            device.isSingleBle -> SingleBleMethod
            else -> WifiMethod
        }
    }

    /** A device linked to the phone by its own hotspot, upgraded from a package kept on the phone. */
    @JvmStatic
    fun isApDirectDev(devId: String): Boolean = getDeviceBean(devId)?.configType == "ap_direct"

    /** Devices of the platform are all registered in its online environment. */
    @JvmStatic
    fun isDevUnderOnlineEnv(devId: String): Boolean = true

    /** A Wi-Fi device that also has Bluetooth (its upgrade goes over Wi-Fi). */
    @JvmStatic
    fun isWifiBleDevice(devId: String): Boolean {
        val device = getDeviceBean(devId) ?: return false
        return device.isBluetooth && !device.isSingleBle
    }

    /** A single Bluetooth device that also reaches the cloud by a module of its own (Wi-Fi, cellular). */
    @JvmStatic
    fun hasBleExtraModule(devId: String): Boolean {
        val device = getDeviceBean(devId) ?: return false
        return device.isSingleBle && device.isHasMqttCommunication
    }
}
