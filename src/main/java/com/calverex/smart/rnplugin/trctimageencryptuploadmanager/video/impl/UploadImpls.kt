/*
 * PartUploadImpl holds the steps both parts of a recording share: check the source file, ask for a
 * storage sign, then upload into the cache. ImageUploadImpl and VideoUploadImpl only point the
 * UploadImpl overrides at different fields of one VideoBean, the cover under videoThumb and the
 * video at its top level. Both parts of a recording therefore write their keys, URLs and temporary
 * copies into the same bean.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.impl

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.StorageSign
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.UploadHelper
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.UploadImpl
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.UploadVideoManager
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/** One file of a recording: gets its storage sign, then encrypts it into the cache and uploads it. */
internal abstract class PartUploadImpl(
    private val context: ReactApplicationContext, private val deviceId: String,
    protected val videoBean: VideoBean, manager: UploadVideoManager
) : UploadImpl(context, deviceId, videoBean, manager) {

    /** The original file of this part, null when its URI has no path. */
    abstract val originFile: File?

    override fun createRequestBody(type: MediaType?, destFile: File): RequestBody = destFile.asRequestBody(type)

    /** A missing file or sign fails the task. */
    override fun startTask() {
        // The getter reads the bean on each access, so it is read once here and that file is used
        // throughout.
        val file = originFile
        // A missing path or a directory fails the task before any network call.
        if (file == null || !file.isFile) {
            videoBean.error.errorMsg = "file not found"
            uploadFail(videoBean)
            return
        }
        // The sign is requested for the file's base name, e.g. "clip.mp4" for /a/b/clip.mp4.
        business.getStorageSign(deviceId, file.name, object : Business.ResultListener<StorageSign> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?) {
                videoBean.error.errorMsg = "interface (" + apiName + ")-onFailure"
                uploadFail(videoBean)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?) {
                // A success with no body is handled as a failure by reusing onFailure.
                if (bizResult != null) upload(context.cacheDir, file, bizResult) else onFailure(bizResponse, null, apiName)
            }
        })
    }
}

/** The recording's cover picture part. */
internal class ImageUploadImpl(
    context: ReactApplicationContext, deviceId: String, videoBean: VideoBean, manager: UploadVideoManager
) : PartUploadImpl(context, deviceId, videoBean, manager) {

    override val originFile: File? get() = videoBean.videoThumb.videoThumbFile

    override fun saveParams(localKey: String, cloudKey: String, url: String?) {
        videoBean.videoThumb.apply {
            this.localKey = localKey
            this.cloudKey = cloudKey
            // A null URL is stored as an empty string, so imageUrl is never null.
            imageUrl = url ?: ""
        }
    }

    override fun saveDestFile(destFile: File?) {
        // Keeps the encrypted copy so deleteTempFile can remove it later.
        videoBean.videoThumb.destFile = destFile
    }

    /**
     * Deletes only the encrypted copy, never the original cover.
     */
    override fun deleteTempFile() = UploadHelper.deleteFile(videoBean.videoThumb.destFile)
}

/** The recording's video part. */
internal class VideoUploadImpl(
    context: ReactApplicationContext, deviceId: String, videoBean: VideoBean, manager: UploadVideoManager
) : PartUploadImpl(context, deviceId, videoBean, manager) {

    /**
     * The video part reads the bean's top-level file, unlike the cover, which reads videoThumb.
     */
    override val originFile: File? get() = videoBean.videoFile

    override fun saveParams(localKey: String, cloudKey: String, url: String?) {
        videoBean.localKey = localKey
        videoBean.cloudKey = cloudKey
        // A null URL is stored as an empty string, as for the cover.
        videoBean.videoUrl = url ?: ""
    }

    override fun saveDestFile(destFile: File?) {
        videoBean.destFile = destFile
    }

    /**
     * Removes only the encrypted video copy; the original recording stays.
     */
    override fun deleteTempFile() = UploadHelper.deleteFile(videoBean.destFile)
}
