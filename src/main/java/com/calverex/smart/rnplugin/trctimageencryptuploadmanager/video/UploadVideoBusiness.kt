package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.StorageSign

internal class UploadVideoBusiness : Business() {

    /** Asks the cloud for a signed storage address for one encrypted file of the recording. */
    fun getStorageSign(deviceId: String, fileName: String, listener: ResultListener<StorageSign>) {
        val apiParams = ApiParams(API_STORAGE_UPLOAD_SIGN, "1.0").apply {
            setSessionRequire(true)
            putPostData("devId", deviceId)
            putPostData("uploadFileName", fileName)
        }
        asyncRequest(apiParams, StorageSign::class.java, listener)
    }

    /** Records the uploaded cover and video (keys, size, range) as one file of the device. */
    fun saveToServer(
        deviceId: String, name: String, imageJson: String, videoJson: String,
        listener: ResultListener<String>
    ) {
        val apiParams = ApiParams(API_PHOTO_FILE_ADD, "1.0").apply {
            setSessionRequire(true)
            putPostData("devId", deviceId)
            putPostData("fileName", name)
            putPostData("image", imageJson)
            putPostData("video", videoJson)
        }
        asyncRequest(apiParams, String::class.java, listener)
    }

    companion object {
        const val API_STORAGE_UPLOAD_SIGN = "thing.m.storage.upload.sign"
        const val API_PHOTO_FILE_ADD = "thing.m.photo.file.add"
    }
}
