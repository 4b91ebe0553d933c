/*
 * Opens the system share sheet for a cached camera photo or video. shareCameraMedia checks storage
 * permission and shares a file under IPCCameraUtils.CACHE_PATH directly when it already exists.
 * Otherwise it runs the caller's cache lambda and waits for CacheCallback.onSuc before passing the
 * same path to share.
 */
package com.calverex.smart.ipc.messagecenter.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.calverex.commonFileProvider.ThingUniFileProvider
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.PermissionUtils
import com.calverex.smart.ipc.camera.ui.R
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

object ShareUtil {

    const val TAG = "ShareUtil"

    fun share(context: Context, path: String, isPhoto: Boolean) {
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = if (isPhoto) "image/*" else "video/mp4"
            // Lets the receiving app read the URI it gets in EXTRA_STREAM.
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, ThingUniFileProvider.getUriForFileWithDefaultAuthor(context, File(path)))
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))
            }
            context.startActivity(Intent.createChooser(shareIntent, ""))
        } catch (e: Exception) {
            L.e(TAG, "share error: $e")
        }
    }

    @SuppressLint("CheckResult")
    fun shareCameraMedia(context: Context, mediaFileName: String, cache: (CacheCallback) -> Unit, isPhoto: Boolean) {
        if (PermissionUtils.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            if (PermissionUtils.hasStoragePermission()) {
                val mediaFile = File(IPCCameraUtils.CACHE_PATH, mediaFileName)
                if (mediaFile.exists()) {
                    L.d(TAG, "mediaFile exists")
                    share(context, mediaFile.absolutePath, isPhoto)
                    return
                }

                // Emits once when the cache lambda reports success. If onSuc is never called,
                // nothing is shared. An exception thrown inside the lambda reaches the error
                // handler and is only printed.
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
                            share(context, mediaFile.absolutePath, isPhoto)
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
