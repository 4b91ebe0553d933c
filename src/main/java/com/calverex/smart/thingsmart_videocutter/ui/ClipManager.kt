package com.calverex.smart.thingsmart_videocutter.ui

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.thingsmart_videocutter.bean.ClipInfo
import com.calverex.smart.thingsmart_videocutter.bean.VideoInfo

/** The video being cut and the part kept, at first its first [MAX_CLIP_MILLIS] ms. */
class ClipManager(private val context: Context) {
    val videoInfoLD = MutableLiveData<VideoInfo>()
    val videoClipLD = MutableLiveData<ClipInfo>()

    val videoInfo: VideoInfo? get() = videoInfoLD.value
    val videoClip: ClipInfo? get() = videoClipLD.value

    /** Reads the video of [uri] (a file uri or path): its length, the strip's thumbnails over it. */
    fun setData(uri: String) {
        val path = Uri.parse(uri).path ?: uri
        val retriever = MediaMetadataRetriever()
        val duration = try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
        videoInfoLD.value = VideoInfo(path, duration, THUMB_COUNT, duration / THUMB_COUNT)
        videoClipLD.value = ClipInfo(0, minOf(duration, MAX_CLIP_MILLIS))
    }

    companion object {
        /** The longest clip kept: the gallery picker hands on videos up to 15 s uncut. */
        const val MAX_CLIP_MILLIS = 15_000L
        const val THUMB_COUNT = 10
    }
}
