/*
 * Declares the view and model roles for the floating camera window: the view shows connect errors,
 * and the model drives the camera's lifecycle.
 */
package com.calverex.smart.camera.floatwindow.pip

import com.calverex.smart.sdk.bean.DeviceBean

interface CameraFloatContract {
    interface View {
        fun onConnectError()
    }

    abstract class Model {
        abstract fun generateMonitor(monitor: Any?)
        abstract val sdkProvider: Int?
        abstract val deviceBean: DeviceBean?
        abstract fun onDestroy()
        abstract fun onPause()
        abstract fun onResume()
    }
}
