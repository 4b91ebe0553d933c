/*
 * Sits between the floating view and CameraFloatModel for one device, forwarding lifecycle,
 * monitor binding and disconnect calls to the model. Any nonzero session status from the model is
 * reported to the view as a connect error.
 */
package com.calverex.smart.camera.floatwindow.pip

import android.content.Context
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.sdk.bean.DeviceBean

class CameraFloatPresenter(context: Context?, view: CameraFloatContract.View, devId:
String) :
    BasePresenter(context) {

    private var mView: CameraFloatContract.View? = view

    /**
     * Each presenter builds its own model, so each presenter holds its own camera for the device.
     */
    private var mModel: CameraFloatModel? = CameraFloatModel(devId)

    companion object {
        const val TAG = "CameraFloatPresenter"
    }

    init {
        //注册presenter类对于model类中session状态的观察
        mModel?.sessionStatusCallback = {
            if (it != 0) { mView?.onConnectError() }
        }
    }

    fun onPause() {
        mModel?.onPause()
    }

    fun onResume() {
        mModel?.onResume()
    }

    fun disconnect() {
        mModel?.disconnect()
    }

    /**
     * Destroys the model, drops pending handler work and detaches the view so no queued
     * callback reaches it after teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        mModel?.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        mView = null
    }

    fun generateMonitor(monitor: Any?) {
        mModel?.generateMonitor(monitor)
    }

    fun getDeviceBean(): DeviceBean? {
        return mModel?.deviceBean
    }

}
