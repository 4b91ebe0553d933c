/*
 * Saves a camera photo or video into a given folder after storage permission checks, then
 * registers it with the album. If the media scanner already knows the file, only the reminder
 * toast is shown. Otherwise the caller's cache lambda writes the file and reports completion
 * through CacheCallback, which drives a one-shot Observable whose success handler shows the toast
 * and notifies the album.
 */
package com.calverex.smart.ipc.messagecenter.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.MediaScannerUtils
import com.calverex.smart.camera.utils.PermissionUtils
import com.calverex.smart.ipc.camera.ui.R
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

object DownloadUtil {

    const val TAG = "DownloadUtil"

    @SuppressLint("CheckResult")
    fun downloadCameraMedia(context: Context, mediaFileName: String, savePath: String, cache: (CacheCallback) -> Unit, isPhoto: Boolean) {
        if (PermissionUtils.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            if (PermissionUtils.hasStoragePermission()) {
                // The path is built once so that the existence check and the later album notice
                // refer to the same file.
                val mediaFile = File(savePath, mediaFileName)
                if (MediaScannerUtils(context).checkMediaFileExists(mediaFile, isPhoto)) {
                    L.d(TAG, "mediaFile exists")
                    CameraToastUtil.shortToast(context, context.getString(R.string.ipc_save_photo_reminder))
                    return
                }

                // The lambda runs on the main thread when subscribed. onSuc emits once and
                // completes, so if it is never called nothing further happens. An exception thrown
                // by the lambda goes to the error handler.
                Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
                    cache.invoke(object : CacheCallback {
                        override fun onSuc() {
                            emitter.onNext(true)
                            emitter.onComplete()
                        }
                    })
                })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            CameraToastUtil.shortToast(context, context.getString(R.string.ipc_save_photo_reminder))
                            MediaScannerUtils(context).notifyAlbum(mediaFile.absolutePath, if (isPhoto) "image/jpg" else "video/mp4")
                        }, {
                            it.printStackTrace()
                        })
            } else {
                CameraToastUtil.shortToast(context, R.string.pps_not_storage)
            }
        }
    }

    interface CacheCallback {
        fun onSuc()
    }
}
