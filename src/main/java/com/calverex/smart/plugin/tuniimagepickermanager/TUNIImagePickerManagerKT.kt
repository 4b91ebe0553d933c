/*
 * Reads an image's pixel size and MIME subtype without decoding its pixels, and reads a video's
 * length, frame size and byte size from its metadata. It also copies a video into the shared
 * Movies folder and has the media scanner index the copy. Each public call first resolves its path
 * through existing, which reports INCORRECT_PARAM and returns null for an empty path or a path
 * that is not a regular file. When that happens, the caller stops at its elvis return.
 * getImageInfo answers through TUNIResultUtil, while the two video calls answer through plain
 * lambdas.
 */
package com.calverex.smart.plugin.tuniimagepickermanager

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.os.Environment
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetImageInfoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetVideoInfoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageInfoCB
import com.calverex.smart.plugin.tuniimagepickermanager.bean.SaveVideoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.VideoInfoCB
import java.io.File

/**
 * The image picker's file work: an image's or a video's facts, and saving a video to the phone's
 * Movies folder.
 */
class TUNIImagePickerManagerKT(private val context: Context) {

    /**
     * True for a file under the app's data directory but not under its cache directory. Canonical
     * paths resolve symlinks and "..", and the trailing slash keeps a sibling such as ".../app2/x"
     * from matching ".../app". Example: with dataDir /data/user/0/app,
     * /data/user/0/app/files/v.mp4 is private and /data/user/0/app/cache/v.mp4 is not.
     */
    private fun isPrivate(file: File): Boolean {
        val path = file.canonicalPath
        val dataDir = File(context.applicationInfo.dataDir).canonicalPath
        val cacheDir = context.cacheDir.canonicalPath
        return path.startsWith("$dataDir/") && !path.startsWith("$cacheDir/")
    }

    private fun existing(path: String?, fail: (TUNIPluginError, String?) -> Unit): File? {
        val file = if (path.isNullOrEmpty()) null else File(path)
        // isFile is false both for a missing path and for a directory, so either one fails with
        // INCORRECT_PARAM.
        if (file == null || !file.isFile) {
            fail(TUNIPluginError.INCORRECT_PARAM, "no such file: $path")
            return null
        }
        return file
    }

    fun getImageInfo(
        params: GetImageInfoParams,
        success: ITUNIChannelCallback<ThingPluginResult<ImageInfoCB>>,
        fail: (TUNIPluginError, String?) -> Unit
    ) {
        val file = existing(params.src, fail) ?: return
        // inJustDecodeBounds makes decodeFile fill only outWidth, outHeight and outMimeType and
        // return no bitmap, so a large image costs no pixel memory.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, options)
        // A file that cannot be decoded leaves the bounds non-positive, so it is reported as
        // INTERNAL_ERROR instead of returning a size of zero.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            fail(TUNIPluginError.INTERNAL_ERROR, "not an image: ${file.path}")
            return
        }
        val cb = ImageInfoCB()
        cb.width = options.outWidth
        cb.height = options.outHeight
        // Keeps the text after the slash, so image/jpeg gives jpeg. The type is null when the
        // decoder could not tell the MIME type.
        cb.type = options.outMimeType?.substringAfter('/')
        cb.path = file.path
        TUNIResultUtil.success(success, cb)
    }

    fun getVideoInfo(
        params: GetVideoInfoParams,
        success: (VideoInfoCB) -> Unit,
        fail: (TUNIPluginError, String?) -> Unit
    ) {
        val file = existing(params.src, fail) ?: return
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.path)
            val cb = VideoInfoCB()
            // Duration metadata is in milliseconds, and missing or unparsable text counts as 0.
            // Example: "12345" gives 12.345 seconds.
            cb.duration = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0) / 1000.0
            cb.width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            cb.height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
            cb.size = file.length()
            success(cb)
        } catch (e: RuntimeException) {
            fail(TUNIPluginError.INTERNAL_ERROR, e.message)
        } finally {
            // The retriever is released on both the success path and the failure path.
            retriever.release()
        }
    }

    fun saveVideoToPhotosAlbum(
        params: SaveVideoParams,
        success: (String) -> Unit,
        fail: (TUNIPluginError, String?) -> Unit
    ) {
        val file = existing(params.filePath, fail) ?: return
        try {
            // Files in the app's private storage, other than those in its cache, are refused
            // before anything is copied into shared storage.
            if (isPrivate(file)) {
                fail(TUNIPluginError.INCORRECT_PARAM, "file not allowed: ${file.path}")
                return
            }
            val movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            // A file of the same name already in Movies is overwritten, and success receives the
            // path of the copy.
            val target = file.copyTo(File(movies, file.name), true)
            // The scan registers the copy with the media store, so gallery apps can list it.
            MediaScannerConnection.scanFile(context, arrayOf(target.path), null, null)
            success(target.path)
        } catch (e: Exception) {
            fail(TUNIPluginError.INTERNAL_ERROR, e.message)
        }
    }
}
