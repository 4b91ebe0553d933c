package com.calverex.smart.thingsmart_videocutter.helper

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Takes the strip's thumbnails of a video, one after another off the main thread. */
class ThumbUtil(private val context: Context) {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "thumbs").apply { isDaemon = true } }

    @Volatile
    private var stopped = false

    /** Hands each frame to [callback] with its place in the strip: frame i is the one at i * [gap] ms. */
    fun getThumb(path: String, gap: Long, count: Int, callback: (Bitmap, Int) -> Unit) {
        stopped = false
        executor.execute {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                for (index in 0 until count) {
                    if (stopped) break
                    val frame = retriever.getFrameAtTime(index * gap * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    if (frame != null) callback(Bitmap.createScaledBitmap(frame, THUMB_SIZE, THUMB_SIZE, true), index)
                }
            } catch (e: RuntimeException) {
                // an unreadable video has no thumbnails
            } finally {
                retriever.release()
            }
        }
    }

    fun stop() {
        stopped = true
    }

    fun release() {
        stop()
        executor.shutdownNow()
    }

    private companion object {
        const val THUMB_SIZE = 96
    }
}
