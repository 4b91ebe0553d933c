/*
 * Shares a cloud video message described by a parameter map. The media URL comes from mediaUrl or,
 * failing that, from hex-decoding hexUrl, and is split into a URL and an encryption key. For type
 * "3" a hashed file name goes to ShareUtil.shareCameraMedia. When the file is not cached yet,
 * ShareUtil calls back into the lambda here, which shows a loading dialog and downloads into
 * IPCCameraUtils.CACHE_PATH. The finish callback then calls onSuc so ShareUtil can open the share
 * sheet.
 */
package com.calverex.smart.ipc.messagecenter.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.ActivityUtils
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.MD5Utils
import com.calverex.smart.camera.utils.R

object ShareMessageUtil {

    const val TAG = "ShareMessageUtil"

    @SuppressLint("CheckResult")
    fun shareMediaWithParams(context: Context, map: Map<String, Any>?, mCloudVideoCamera: IThingCloudVideo?) {
        var url = map?.let { it["mediaUrl"]?.toString() }
        if (TextUtils.isEmpty(url)) {
            // This cast allows hexUrl to be absent when mediaUrl is empty; a null map or missing
            // key leaves it null.
            val hexUrl = map?.get("hexUrl") as String?
            if (!hexUrl.isNullOrEmpty()) {
                // The bytes are read as text with the platform default charset. A null decode
                // result leaves url null, and mediaUrl then stays empty.
                url = HexUtil.hexStringToBytes(hexUrl)?.let { String(it) }
            }
        }
        var mediaUrl = ""
        var encryptK = ""
        // the text after the last '@' is the encryption key of the media
        url?.let {
            if (it.contains("@")) {
                val indexHeader = it.lastIndexOf("@")
                mediaUrl = it.substring(0, indexHeader)
                encryptK = it.substring(indexHeader + 1)
            }
        }

        // The value must equal the String "3". An Int 3 in the map does not match, so nothing is
        // shared.
        if (map?.get("type") == "3") {
            if (TextUtils.isEmpty(mediaUrl)) {
                return
            }
            // Hashing the URL yields the same name for the same media every time, so ShareUtil
            // finds an earlier download in CACHE_PATH and shares it without fetching again.
            val mediaFileName = MD5Utils.str2md5(mediaUrl) + ".mp4"
            ShareUtil.shareCameraMedia(ActivityUtils.getTopActivity() ?: context, mediaFileName, {
                CameraDialogUtil.getInstance().showLoadingDialog(ActivityUtils.getTopActivity() as Context?, "", true)
                mCloudVideoCamera?.startVideoMessageDownload(
                        mediaUrl,
                        encryptK,
                        IPCCameraUtils.CACHE_PATH,
                        mediaFileName,
                        null,
                        object : OperationCallBack {
                            override fun onSuccess(sessionId: Int, requestId: Int, period: String, data: Any) {
                                L.d(TAG, "startVideoMessageDownload begin")
                            }

                            // A start failure ends the flow. The dialog is hidden and onSuc is
                            // never called, so nothing is shared.
                            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, errMsg: Any) {
                                L.e(TAG, "startVideoMessageDownload onFailure $errCode")
                                // Dialog and toast work is posted to the main looper so it runs on
                                // the UI thread whichever thread delivers the callback.
                                Handler(Looper.getMainLooper()).post {
                                    CameraDialogUtil.getInstance().hideLoadingDialog()
                                    CameraToastUtil.shortToast(AppUtils.getContext(), R.string.fail)
                                }
                            }
                        },
                        { _, _, _, _ -> },
                        object : OperationCallBack {
                            override fun onSuccess(sessionId: Int, requestId: Int, period: String, data: Any) {
                                L.d(TAG, "startVideoMessageDownload finish onSuccess")
                                Handler(Looper.getMainLooper()).post {
                                    CameraDialogUtil.getInstance().hideLoadingDialog()
                                    // it is the ShareUtil.CacheCallback handed to this lambda.
                                    // Calling it releases ShareUtil's pending Observable, which
                                    // then shares the file.
                                    it.onSuc()
                                }
                            }

                            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, errMsg: Any) {
                                L.e(TAG, "startVideoMessageDownload finish onFailure $errCode")
                                Handler(Looper.getMainLooper()).post {
                                    CameraDialogUtil.getInstance().hideLoadingDialog()
                                    CameraToastUtil.shortToast(AppUtils.getContext(), R.string.fail)
                                }
                            }
                        }
                )
            }, false)

        }
    }
}
