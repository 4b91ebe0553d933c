/*
 * Mutable state for one video task: its source URI, thumbnail image, dimensions, duration, keys,
 * progress, error and a React Native callback.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean

import android.net.Uri
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.android.network.http.BusinessResponse
import java.io.File

class VideoBean(reactContext: ReactApplicationContext) {
    var taskId = ""
    var name = ""
    var videoUri = ""
    /**
     * callBack is lateinit, so reading it before it is assigned throws.
     */
    lateinit var callBack: Callback
    var isCancel = false
    var videoThumb: ImageBean = ImageBean(reactContext)
    var videoHeight = 0
    var videoWidth = 0
    var duration = 0
    var saveErrorInfo = false
    var localKey = ""
    var cloudKey = ""
    var videoUrl = ""
    private val videoUriToPath: String
        get() = Uri.parse(videoUri).path ?: ""
    var size = 0
    var error: BusinessResponse = BusinessResponse()
    val videoFile: File?
        get() {
            val path = videoUriToPath
            if (path.isNotEmpty()) {
                return File(path)
            }
            return null
        }
    var fileId: Long = 0
    var destFile: File? = null
    var progress = 0
}
