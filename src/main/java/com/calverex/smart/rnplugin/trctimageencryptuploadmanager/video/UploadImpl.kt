/*
 * Encrypts one local file and PUTs the encrypted copy to the signed storage URL with the signed
 * headers. After a successful PUT it passes the keys and URL to the subclass's saveParams. Once
 * both the cover and the video URLs are on the shared VideoBean, the metadata of both is posted to
 * the server. Encryption, PUT and server failures end in uploadFail, and server success ends in
 * uploadSuccess; both delete the encrypted copies, send an event and call manager.finishWork.
 * Subclasses supply the request body, saved parameters, temp-file handling and startTask.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video

import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.StorageSign
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EncryptUtils
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EventHelper
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.UploadHelper
import java.io.File
import java.io.IOException
import java.util.HashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * 图片和视频上传的父类
 */
internal abstract class UploadImpl(
    private val context: ReactApplicationContext,
    private val deviceId: String, private val videoBean: VideoBean, val manager: UploadVideoManager
) {
    /**
     * Writing this also sets the shared bean's flag, so the other part and saveToServer see the
     * cancel too.
     */
    var isCancel: Boolean = false//是否取消
        set(value) {
            field = value
            videoBean.isCancel = value
        }
    protected val business = UploadVideoBusiness()//网络请求
    /**
     * The pending PUT, kept so that onDestroy can cancel it.
     */
    private var newCall: Call? = null

    /**
     * 加密并上传
     */
    fun upload(
        fileDir: File?, originFile: File,
        sign: StorageSign
    ) {
        // 目录为空，直接返回
        if (fileDir == null) {
            // With no directory there is nowhere to write the encrypted copy, so the upload is
            // reported as failed.
            uploadFail(videoBean)
            return
        }
        // The encrypted copy goes into fileDir under the source file's name, so cache/enc plus
        // clip.mp4 gives cache/enc/clip.mp4.
        val destFile: File?//临时文件
        val uploadUrl = sign.url ?: ""//上传地址
        // Missing header values become empty strings, but a present value that is not a String
        // makes the cast throw ClassCastException.
        val authorization = sign.headers["Authorization"] as String? ?: ""//验证信息
        // localKey is the encryption key, while cloudKey is only passed on to saveParams.
        val localKey = sign.headers["localKey"] as String? ?: ""//加密用的key
        val cloudKey = sign.headers["cloudKey"] as String? ?: ""
        val objCType = sign.headers["Content-Type"] as String? ?: ""
        val objXMsDate = sign.headers["x-ms-date"] as String? ?: ""
        val objXMsBlobType = sign.headers["x-ms-blob-type"] as String? ?: ""
        val objDate = sign.headers["Date"] as String? ?: ""
        // 加密文件
        destFile = EncryptUtils.encryptFile(
            localKey, originFile,
            fileDir.toString() + File.separator + originFile.name
        )
        // If encryption returns null the upload is reported as failed.
        if (destFile == null) return uploadFail(videoBean)
        // destFile is non-null past the check above, so this block always runs; saveDestFile is
        // called before the request, so the copy is handed over even if the PUT later fails.
        destFile?.let {
            //保存临时文件
            saveDestFile(it)
            // An empty or malformed Content-Type gives null, which leaves the body untyped while
            // the raw header is still sent.
            val mediaType = objCType.toMediaTypeOrNull()
            // 构建请求
            val builder: Request.Builder = Request.Builder()
                .url(uploadUrl)
                .put(createRequestBody(mediaType, it))
                .addHeader("Content-Type", objCType)
                .addHeader("x-ms-date", objXMsDate)
                .addHeader("x-ms-blob-type", objXMsBlobType)
                .addHeader("Date", objDate)
            if (authorization.length > 0) {
                builder.addHeader("Authorization", authorization)
            }
            // enqueue returns at once and OkHttp runs the callbacks later on its own thread, so
            // upload does not block.
            newCall = ThingSmartNetWork.newH1OkHttpClient().newCall(builder.build()).apply {
                enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        videoBean.error.errorMsg = "OSS-onFailure-" + e.message
                        uploadFail(videoBean)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Closing releases the body, and the status code, message and isSuccessful
                        // stay readable afterwards.
                        response.close()
                        if (response.isSuccessful) {
                            // saveToServer goes on only when both videoUrl and videoThumb.imageUrl
                            // are non-empty, so holding the lock across the save and the check
                            // stops the cover and video callbacks from interleaving between the
                            // two steps.
                            synchronized(videoBean) {
                                //保存上传参数
                                saveParams(localKey, cloudKey, uploadUrl)
                                //调用自己服务器的上传接口
                                saveToServer()
                            }
                        } else {
                            // Status and message go into the bean's error so that the failure
                            // event carries them.
                            videoBean.error.errorCode = response.code.toString()
                            videoBean.error.errorMsg = "OSS-onResponse-" + response.message
                            uploadFail(videoBean)
                        }
                    }
                })
            }
        }
    }

    /**
     * 复写,file的修改和返回
     */
    abstract fun createRequestBody(type: MediaType?, destFile: File): RequestBody

    /**
     * 复写,保存上传成功后的参数
     */
    abstract fun saveParams(localKey: String, cloudKey: String, url: String?)

    /**
     * 复写,保留经加密处理的临时文件
     */
    abstract fun saveDestFile(destFile: File?)

    /**
     * 复写,开始任务
     */
    abstract fun startTask()

    /**
     * 复写,删除临时文件
     */
    abstract fun deleteTempFile()

    /**
     * 保存服务器
     */
    private fun saveToServer() {
        // The part that finishes first finds the other URL still empty and returns, leaving the
        // server call to the second part; a cancelled bean never posts.
        if (videoBean.videoUrl.length <= 0 ||
            videoBean.videoThumb.imageUrl.length <= 0 ||
            videoBean.isCancel
        ) {
            return
        }
        //封面信息
        val thumbMap = HashMap<String, Any>()
        thumbMap["cloudKey"] = videoBean.videoThumb.cloudKey
        thumbMap["localKey"] = videoBean.videoThumb.localKey
        thumbMap["size"] = videoBean.videoThumb.videoThumbFile?.length() ?: 0L
        val imageJson = JSON.toJSONString(thumbMap)
        //视频信息
        val videoMap = HashMap<String, Any>()
        videoMap["cloudKey"] = videoBean.cloudKey
        videoMap["localKey"] = videoBean.localKey
        videoMap["size"] = videoBean.size
        videoMap["duration"] = videoBean.duration
        val videoRangeMap = HashMap<String, Any>()
        videoRangeMap["width"] = videoBean.videoWidth
        videoRangeMap["height"] = videoBean.videoHeight
        videoMap["videoRange"] = videoRangeMap
        val videoJson = JSON.toJSONString(videoMap)
        business.saveToServer(deviceId, videoBean.name, imageJson, videoJson,
            object : Business.ResultListener<String> {
                override fun onFailure(
                    bizResponse: BusinessResponse?, bizResult: String?,
                    apiName: String?
                ) {
                    if (bizResponse != null) {
                        // The server's response replaces the whole error object.
                        videoBean.error = bizResponse
                    } else {
                        videoBean.error.errorCode = ""
                        videoBean.error.errorMsg = "interface (thing.m.photo.file.add)-onFailure"
                    }
                    uploadFail(videoBean)
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    bizResult: String?, apiName: String?
                ) {
                    if (businessResponse != null) {
                        // With a null response, fileId stays unchanged and success is still
                        // reported.
                        val one: Long = businessResponse.getResult().toLong()
                        videoBean.fileId = one
                    }
                    uploadSuccess(videoBean)
                }
            })
    }

    /**
     * 上传成功
     */
    fun uploadSuccess(videoBean: VideoBean) {
        // Both encrypted copies are removed, an event with code 0 is sent and the manager is told
        // this task is done.
        UploadHelper.deleteFile(videoBean.videoThumb.destFile)
        UploadHelper.deleteFile(videoBean.destFile)
        EventHelper().sendEvent(context, videoBean, 0)
        manager.finishWork()
    }

    /**
     * 上传失败
     */
    fun uploadFail(videoBean: VideoBean) {
        // The cover and the video part share the bean and may both fail; only the first failure
        // ends the task, so it sends one event and calls finishWork once.
        synchronized(videoBean) {
            if (videoBean.saveErrorInfo) return
            videoBean.saveErrorInfo = true
        }
        //删除临时文件
        UploadHelper.deleteFile(videoBean.videoThumb.destFile)
        UploadHelper.deleteFile(videoBean.destFile)
        // Code 3 is sent when the bean is flagged cancelled, otherwise code 2.
        EventHelper().sendEvent(
            context, videoBean,
            if (videoBean.isCancel) 3 else 2
        )
        manager.finishWork()
    }

    /**
     * Cancelling an enqueued call makes OkHttp report onFailure, which reaches uploadFail. When
     * reached through cancelTask, isCancel is already set, so that sends code 3 unless a failure
     * was already recorded.
     */
    fun onDestroy() {
        business.onDestroy()
        newCall?.run {
            if (!isCanceled()) {
                cancel()
            }
        }
        // Passes the cover's imageUri to UploadHelper.deleteVideoThumbFile.
        UploadHelper.deleteVideoThumbFile(context, videoBean.videoThumb.imageUri)
    }

}
