/*
 * Wraps one camera P2P object for a single device ID and exposes it to the presenter. The camera
 * is created once, at construction: through the camera business service when one is found,
 * otherwise through the SDK camera instance. onResume registers the listener and onPause removes
 * it, so session status reaches sessionStatusCallback only while the listener is registered, and
 * always on the main thread. generateMonitor binds a display surface, and onDestroy decrements the
 * service's count for the device and then tears down the camera.
 */
package com.calverex.smart.camera.floatwindow.pip

import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.api.MicroContext
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant
import com.calverex.smart.ipc.panel.api.AbsCameraBizService
import com.calverex.smart.sdk.bean.DeviceBean
import java.nio.ByteBuffer

/**
 * Camera，操作摄像头相关
 */
class CameraFloatModel(private val devId: String) : CameraFloatContract.Model() {

    //主线程handler
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Must stay declared before mThingSmartCamera: property initializers run in order, and
     * sdkProvider reads mDeviceBean while the camera is being created, so reordering would pass a
     * provider derived from null.
     */
    private var mDeviceBean: DeviceBean? = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)
    private val mThingSmartCamera = run {
        val cameraService =
            MicroContext.findServiceByInterface<AbsCameraBizService>(AbsCameraBizService::class.java.name)
        // Yields null when the service is absent and the SDK has no camera instance; every later
        // call then uses a safe call and does nothing.
        if (cameraService != null) cameraService.createCameraP2PInside(sdkProvider, devId, null) else ThingIPCSdk.getCameraInstance()?.createCameraP2P(devId)
    }

    //session状态的回调
    var sessionStatusCallback: ((Int) -> Unit)? = null

    //p2p回调
    private val listener: AbsP2pCameraListener = object : AbsP2pCameraListener() {

        override fun onSessionStatusChanged(camera: Any?, sessionId: Int, sessionStatus: Int) {
            //将session状态回调给presenter类
            mHandler.post {sessionStatusCallback?.invoke(sessionStatus)  }
        }

        override fun onReceiveFrameYUVData(
            sessionId: Int,
            y: ByteBuffer?,
            u: ByteBuffer?,
            v: ByteBuffer?,
            frameInfo: ThingVideoFrameInfo?,
            camera: Any?
        ) {
            // Frames without frame info are dropped; otherwise the fields are unpacked and passed
            // to the overload that takes them one by one.
            frameInfo?.let {
                onReceiveFrameYUVData(sessionId, y, u, v, frameInfo.width, frameInfo.height,
                    frameInfo.frameRate, frameInfo.isKeyFrame, frameInfo.timeStamp, frameInfo.progress,
                    frameInfo.duration, camera)
            }
        }
    }

    fun disconnect() {
        mThingSmartCamera?.disconnect(null)
    }

    override fun onPause() {
        mThingSmartCamera?.removeOnP2PCameraListener(listener)
    }

    override fun onResume() {
        mThingSmartCamera?.registerP2PCameraListener(listener)
    }

    /**
     * 用于页面中绑定事件！这样才会有画面
     */
    override fun generateMonitor(monitor: Any?) {
        mThingSmartCamera?.generateCameraView(monitor)
    }

    override val sdkProvider: Int?
        get() = CameraConstant.getSdkProvider(mDeviceBean)

    override val deviceBean: DeviceBean?
        get() = mDeviceBean

    override fun onDestroy() {
        val cameraService =
            MicroContext.findServiceByInterface<AbsCameraBizService>(AbsCameraBizService::class.java.name)
        // Run before the camera is destroyed, so the service's count for this device drops even if
        // the camera is null.
        cameraService?.CameraP2PInsideDecrease(devId)
        // Business state is released before the P2P connection is destroyed.
        mThingSmartCamera?.destroyCameraBusiness()
        mThingSmartCamera?.destroyP2P()
    }
}
