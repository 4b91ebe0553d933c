package com.calverex.smart.ipc.localphotovideo.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.calverex.smart.album.extend.parseDuration
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import io.reactivex.Observable
import java.io.File

/** Helpers for the camera's own album (files kept on the device) and their copies on the phone. */
class DeviceLocalAlbumTools {
    interface AlbumCallback {
        fun onError(msg: String?)
    }

    private var callback: AlbumCallback? = null

    fun setCallback(callback: AlbumCallback) {
        this.callback = callback
    }

    companion object {
        /** A length in milliseconds as mm:ss, or h:mm:ss from an hour up. */
        @JvmStatic
        fun parseDuration(millis: Long): String = millis.parseDuration()

        @JvmStatic
        fun deleteLocalFile(path: String): Boolean = File(path).delete()

        /** Whether the file is a picture that decodes. */
        @JvmStatic
        fun checkImgAvailable(path: String): Boolean {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            return bounds.outWidth > 0 && bounds.outHeight > 0
        }

        /** Whether the file is a video with a length. */
        @JvmStatic
        fun checkVideoAvailable(path: String): Boolean {
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(path)
                (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L) > 0
            } catch (e: RuntimeException) {
                false
            } finally {
                retriever.release()
            }
        }

        /** Shows the picture file in the view; true when the file is there to show. */
        @JvmStatic
        fun loadImgViaFresco(ig: DraweeView<GenericDraweeHierarchy>, path: String): Observable<Boolean> =
            Observable.fromCallable {
                val shown = checkImgAvailable(path)
                if (shown) {
                    ig.controller = Fresco.newDraweeControllerBuilder().setUri(Uri.fromFile(File(path)))
                        .setOldController(ig.controller).build()
                }
                shown
            }

        /** The picture file decoded, or null. */
        @JvmStatic
        fun getBitmapViaFresco(path: String, result: (Bitmap?) -> Unit) {
            result(BitmapFactory.decodeFile(path))
        }
    }
}
