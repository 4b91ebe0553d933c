/*
 * Mutable holder for one image task's keys, URL, source URI and destination file, which callers
 * fill in field by field.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean

import android.net.Uri
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.utilscore.logger.ThingLogUtil
import java.io.File

class ImageBean(private val reactContext: ReactApplicationContext) {
    var taskId = ""
    var imageUri = ""
    var localKey = ""
    var cloudKey = ""
    var imageUrl = ""
    var destFile: File? = null
    /**
     * Takes the path part of imageUri; an empty or path-less URI gives an empty string.
     */
    fun getVideoThumbUriToPath() = Uri.parse(imageUri).path ?: ""
    val videoThumbFile: File?
        get() {
            val path = getVideoThumbUriToPath()
            if (path.isNotEmpty()) {
                return File(path)
            }
            ThingLogUtil.d("ImageBean", "taskId $taskId ,getVideoThumbFile failed")
            return null
        }
}
