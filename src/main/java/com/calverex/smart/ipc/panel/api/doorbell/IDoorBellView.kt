/*
 * Doorbell screen callbacks: show or hide loading, receive the device bean, load a picture by Uri,
 * close.
 */
package com.calverex.smart.ipc.panel.api.doorbell

import android.net.Uri
import com.calverex.smart.sdk.bean.DeviceBean

interface IDoorBellView {

    /**
     * show loading
     */
    fun showLoading()

    /**
     * hide loading
     */
    fun hideLoading()

    fun onGetDeviceBean(deviceBean: DeviceBean)

    fun finishActivity()

    fun loadPicture(url: Uri)
}
