/*
 * Decides whether a device may open the network-setting screen and, if so, routes to that screen
 * by URL with the device id. The support check requires bit 12 of the device bean's devAttribute
 * and a pack-config switch that defaults to true. Navigation runs that check first and reports
 * each failure through RouteCallBack.
 */
package com.calverex.smart.device.net.usecase.usecase

import android.content.Context
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack
import com.calverex.smart.device.net.usecase.api.usecase.INetSettingUsecase
import com.calverex.smart.thingpackconfig.PackConfig
import javax.inject.Inject

class DefaultNetSettingUsecase @Inject constructor(): INetSettingUsecase {

    companion object{
        @JvmStatic val ACTIVITY_DEVICE_NET_INFO = "DeviceNetInfo"
        @JvmStatic val KEY_ID = "devId"
        @JvmStatic val KEY_OPEN_DEVICE_NETWORK = "open_device_network"
    }


    override fun gotoDeviceNetworkSettingControllerWithDevId(
        context: Context,
        devId: String,
        callBack: RouteCallBack) {
        // An unsupported device, or one with no bean, fails with ERROR_NOT_SUPPORT, and no route
        // is built.
        if (!isSupportDeviceNetworkSetting(devId)) {
            callBack.onFail(RouteCallBack.ERROR_NOT_SUPPORT, "The current device does not support setting up a network")
            return
        }
        val urlBuilder = UrlRouter.makeBuilder(context, ACTIVITY_DEVICE_NET_INFO)
            .putString(KEY_ID, devId)
        UrlRouter.execute(urlBuilder)
        // This listener is registered after execute. It maps any route error code to
        // ERROR_INVALID_URL on the caller's callback.
        UrlRouter.registerRouteEventListener() { errorCode, _ ->
            callBack.onFail(RouteCallBack.ERROR_INVALID_URL,
                "invalid url: $ACTIVITY_DEVICE_NET_INFO[errorCode=]$errorCode")
        }
    }

    override fun isSupportDeviceNetworkSetting(devId: String): Boolean {
        // If getDeviceBean returns null, the elvis yields false.
        return ThingOSDevice.getDeviceBean(devId)?.let {
            // Example: a devAttribute of 4096 (1 shl 12) passes the bit test, and 4095 fails it.
            it.devAttribute and (1L shl 12) != 0L && it.devAttribute and (1L shl 12) != 0L
                && PackConfig.getBoolean(KEY_OPEN_DEVICE_NETWORK, true)
        } ?: false
    }
}
