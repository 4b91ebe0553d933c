package com.calverex.smart.album.utils

import android.content.Context
import java.io.File

object AlbumUtils {
    /** Copies the file into the phone's album (Movies for a video, else Pictures); the source goes when asked. */
    fun saveToAlbum(context: Context, path: String, mimeType: String?, deleteSource: Boolean): Boolean {
        val isVideo = mimeType?.startsWith("video/") == true
        val saved = com.calverex.stencil.utils.AlbumUtils.getInstance()
            .notifyAlbum(path, mimeType ?: "image/jpeg", isVideo).isNotEmpty()
        if (saved && deleteSource) {
            File(path).delete()
        }
        return saved
    }
}
