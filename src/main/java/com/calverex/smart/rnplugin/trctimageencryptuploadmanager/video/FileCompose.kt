/*
 * Runs one recording's upload as two parts, cover then video, each handled by an uploader that
 * shares the same VideoBean and manager. startWork starts both parts in order and then hands the
 * bean's task id, URIs, duration and size to the bean's callback. cancelTask flags both parts and
 * releases them through onDestroy, which also removes their temporary files.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.impl.ImageUploadImpl
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.impl.VideoUploadImpl

/**
 * 录像封面和视频的上传
 */
internal class FileCompose(
    private val context: ReactApplicationContext,
    val taskId:String,
    private val deviceId: String,
    private val videoBean: VideoBean,
    val manager: UploadVideoManager
) {

    //分别处理封面和视频
    private var imageUploadImpl = ImageUploadImpl(context, deviceId, videoBean, manager)
    private var videoUploadImpl = VideoUploadImpl(context, deviceId, videoBean, manager)

    /**
     * 开始任务
     */
    fun startWork() {
        //某一个任务已经被取消后,就不在执行剩下的任务了
        if (imageUploadImpl.isCancel) {
            return
        }
        if (videoUploadImpl.isCancel) {
            return
        }
        //封面处理和上传
        imageUploadImpl.startTask()
        //视频处理和上传
        videoUploadImpl.startTask()
        // Filled from the bean as it stands once both startTask calls have returned.
        val result: WritableMap = Arguments.createMap()
        result.putString("batchTaskId", videoBean.taskId)
        result.putString("videoThumbUri", videoBean.videoThumb.imageUri)
        result.putString("videoUri", videoBean.videoUri)
        result.putInt("duration", videoBean.duration)
        result.putInt("size", videoBean.size)
        videoBean.callBack.invoke(result)
    }

    /**
     * 是否已取消
     */
    fun isCancel(): Boolean {
        // True only when both parts are flagged, which cancelTask does for both together.
        return imageUploadImpl.isCancel && videoUploadImpl.isCancel
    }

    /**
     * 取消
     */
    fun cancelTask() {
        // Each setter also copies the flag to the shared bean, where saveToServer and uploadFail
        // read it.
        imageUploadImpl.isCancel = true
        videoUploadImpl.isCancel = true
        onDestroy()
    }

    /**
     * 销毁
     */
    fun onDestroy() {
        imageUploadImpl.onDestroy()
        videoUploadImpl.onDestroy()
        //删除临时文件
        imageUploadImpl.deleteTempFile()
        videoUploadImpl.deleteTempFile()
    }

}
