/*
 * Builds one event map from a recording's VideoBean and emits it to JS under the name
 * onUploadProgress through the device event emitter. JS tells uploads apart by batchTaskId and
 * videoUri, and reads the error fields copied from the bean.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean

class EventHelper {
    /** Tells JS how a recording's upload ended: code 0 done, 2 failed, 3 cancelled. */
    fun sendEvent(context: ReactApplicationContext, bean: VideoBean, code: Int) {
        val params = Arguments.createMap()
        params.putString("batchTaskId", bean.taskId)
        params.putString("videoUri", bean.videoUri)
        params.putInt("code", code)
        // fileId goes out as a double, the number type JS receives.
        params.putDouble("fileId", bean.fileId.toDouble())
        params.putString("errorCode", bean.error.errorCode)
        params.putString("errorMsg", bean.error.errorMsg)
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("onUploadProgress", params)
    }
}
