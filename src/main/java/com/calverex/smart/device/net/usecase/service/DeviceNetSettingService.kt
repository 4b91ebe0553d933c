/*
 * Adapts the AbsNetSettingService contract to the injected net-setting usecase: each override
 * passes its arguments through unchanged and returns the usecase's result. The usecase is fetched
 * from the Hilt singleton component through IUsecaseEntryPoint on first use.
 */
package com.calverex.smart.device.net.usecase.service

import android.content.Context
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack
import com.calverex.smart.device.net.usecase.api.entrypoint.IUsecaseEntryPoint
import com.calverex.smart.device.net.usecase.api.service.AbsNetSettingService
import com.calverex.smart.device.net.usecase.api.usecase.INetSettingUsecase
import dagger.hilt.android.EntryPointAccessors

class DeviceNetSettingService: AbsNetSettingService() {

    /**
     * Lazy, so mBase.applicationContext is read only on the first call to either override, not
     * during construction. The Hilt application component must already exist by then.
     */
    private val usecase: INetSettingUsecase by lazy {
        EntryPointAccessors
            .fromApplication<IUsecaseEntryPoint>(mBase.applicationContext)
            .netSettingUsecasePoint()
    }

    override fun gotoDeviceNetworkSettingControllerWithDevId(
        context: Context,
        devId: String,
        callBack: RouteCallBack
    ) {
        usecase.gotoDeviceNetworkSettingControllerWithDevId(context = context,devId = devId, callBack = callBack)
    }

    override fun isSupportDeviceNetworkSetting(devId: String): Boolean {
        return usecase.isSupportDeviceNetworkSetting(devId)
    }
}
