package com.calverex.smart.album.presenter

import android.content.Context
import android.net.Uri
import java.net.URLConnection
import com.calverex.smart.album.bean.AlbumDateBean
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.contract.AlbumContract
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The camera's album on the phone: the pictures and videos in the album folders (the absolute paths the page
 * is opened with), by day, newest first.
 */
class AlbumPresenter(
    private val context: Context,
    private val view: AlbumContract.View,
    private val albumNames: Array<String>?,
    private val absolutePaths: Array<String>?,
) {
    private var mediaBeans: List<MediaBean> = emptyList()

    fun queryMedia() {
        mediaBeans = absolutePaths.orEmpty()
            .flatMap { File(it).listFiles()?.toList().orEmpty() }
            .mapNotNull { toMediaBean(it) }
            .sortedByDescending { it.createTime }
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val rows = ArrayList<IMediaBean>()
        mediaBeans.groupBy { day.format(Date(it.createTime)) }.forEach { (date, files) ->
            rows.add(AlbumDateBean(date))
            rows.addAll(files)
        }
        view.updateData(rows)
    }

    private fun toMediaBean(file: File): MediaBean? {
        if (!file.isFile) return null
        val mime = URLConnection.guessContentTypeFromName(file.name)
            ?: return null
        if (!mime.startsWith("image/") && !mime.startsWith("video/")) return null
        return MediaBean(Uri.fromFile(file), mime, file.lastModified(), null)
    }

    fun hasSelectFiles(): Boolean = mediaBeans.any { it.isSelect }

    /** Deletes the chosen files, then shows the album again. */
    fun deleteSelectFiles() {
        mediaBeans.filter { it.isSelect }.forEach { deleteMedia(context, it) }
        queryMedia()
    }

    fun onDestroy() {
        mediaBeans = emptyList()
    }
}

/** Removes a picture or video from the phone: its file, or its media-store row. */
internal fun deleteMedia(context: Context, media: MediaBean): Boolean {
    val uri = media.mediaUri ?: return false
    return if (media.isFileUri) File(uri.path ?: return false).delete()
    else context.contentResolver.delete(uri, null, null) > 0
}
