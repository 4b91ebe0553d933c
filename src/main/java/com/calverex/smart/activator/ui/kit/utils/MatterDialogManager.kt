/*
 * Picks a Thread gateway for device setup. It takes the SDK device list and keeps Thread gateway
 * devices whose hgwBean proAbility has the lowest bit set and that are locally online, converting
 * each into a DeviceGatewayBean. No match reports code "3054" to failureCallback, one match goes
 * straight to successCallback, and several open a bottom chooser dialog whose events drive the
 * callbacks.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog
import com.calverex.smart.sdk.bean.DeviceBean

fun showThreadGatewayList(context: Context,
                          successCallback: (String) -> Unit,
                          failureCallback: (String) -> Unit,
                          cancelCallback: () -> Unit) {
    logi("step ---- showThreadGatewayList ---- ")
    val threadGwDevList = SDKOperateManager.getDeviceList().filter { it.isThreadGwDev }
    logi("isThreadGwDev = ${threadGwDevList.size}")
    val threadGatewayList = threadGwDevList.filter {
        // A device with a null hgwBean is dropped; for example, proAbility 3 passes (3 and 1 = 1),
        // while 2 fails.
        it.hgwBean?.let { hgwBean ->
            (hgwBean.proAbility and 1) > 0 && it.isLocalOnline
        } ?: false
    }.map { DeviceGatewayBean().apply {
        devId = it.devId
        devName = it.name
        isOnline = it.isLocalOnline
    } }
    logi("thread gateway list is $threadGatewayList")
    if (threadGatewayList.isEmpty()) {
        failureCallback("3054")
    } else if (threadGatewayList.size == 1) {
        successCallback(threadGatewayList[0].devId)
    } else {
        val gatewayChooseDialog = BottomChooseGatewayDialog(context, threadGatewayList, true)
        gatewayChooseDialog.setGatewayChooseListener(object : BottomChooseGatewayDialog.GatewayChooseListener {
            override fun onGatewayChoose(deviceId: String, deviceName: String) {
                // The dialog is closed here before the chosen id is handed to successCallback.
                gatewayChooseDialog.dismiss()
                logi("choose thread gateway id = $deviceId , deviceName = $deviceName")
                successCallback(deviceId)
            }

            override fun onSkip() {}

            override fun onCancel() {
                cancelCallback()
            }
        })
        gatewayChooseDialog.show()
    }
}
