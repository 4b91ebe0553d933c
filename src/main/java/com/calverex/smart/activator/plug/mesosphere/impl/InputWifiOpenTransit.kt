/*
 * Implements IThingWifiOperate by opening the Wi-Fi input page with the current SSID passed as the
 * retry SSID, then relaying the entered SSID and password back. The caller's callback is kept in a
 * field until the page answers and is cleared after the first answer. A second start before an
 * answer replaces the pending callback.
 */
package com.calverex.smart.activator.plug.mesosphere.impl

import android.app.Activity
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.plug.mesosphere.api.IThingWifiInputOperateCallback
import com.calverex.smart.activator.plug.mesosphere.api.IThingWifiOperate

object InputWifiOpenTransit : IThingWifiOperate {

    private var inputWifiCallback: IThingWifiInputOperateCallback? = null

    override fun startWifiChangeOperate(
        activity: Activity?,
        currentSsid: String?,
        callback: IThingWifiInputOperateCallback?
    ) {
       // With a null activity it returns before storing the callback or launching anything.
       activity ?: return
        inputWifiCallback = callback
        ActivatorInputWifiManager.launchInputWifi(activity = activity,
            params = InputWifiParams(retryWifiSSid = currentSsid),
            object : InputWifiCallback {
                override fun wifiInfo(
                    ssid: String?,
                    password: String?,
                    clickType: InputWifiClickTypeEnum
                ) {
                    // Only the SSID and password are relayed; clickType is dropped.
                    inputWifiCallback?.wifiInfo(ssid, password)
                    inputWifiCallback = null
                }
            })

    }

}
