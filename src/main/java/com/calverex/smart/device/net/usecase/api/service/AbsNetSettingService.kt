package com.calverex.smart.device.net.usecase.api.service

import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack

/** The device network-settings service, as the service table names it. */
abstract class AbsNetSettingService : MicroService() {
    abstract fun gotoDeviceNetworkSettingControllerWithDevId(context: Context, devId: String, callBack: RouteCallBack)

    abstract fun isSupportDeviceNetworkSetting(devId: String): Boolean
}
