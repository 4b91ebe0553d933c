/*
 * Copies the samples between two times of a source video into a new MP4 without re-encoding, then
 * reports the outcome to a MergeVideoListener. mergeVideo finds the first video and first audio
 * track and adds both formats to a muxer. It takes the start from the video's sync sample at or
 * before the requested start, then has copy write the video track and then the audio track from
 * that time. All of this runs on the calling thread and blocks until the file is written.
 */
package com.calverex.smart.thingsmart_videocutter.helper

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import com.calverex.smart.thingsmart_videocutter.listener.MergeVideoListener
import java.nio.ByteBuffer

/** Writes the part of a video between two times to a new MP4, its video and audio samples copied as they are. */
class VideoMergeUtil {

    fun mergeVideo(srcPath: String, destPath: String, startMillSec: Long, endMillSec: Long, listener: MergeVideoListener) {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(srcPath)
            val video = findTrack(extractor, "video/")
            // Both tracks are required. A source without audio fails with 2 before the muxer, and
            // so the output file, is created.
            if (video < 0) return listener.failure(1)
            val audio = findTrack(extractor, "audio/")
            if (audio < 0) return listener.failure(2)
            muxer = MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val videoOut = muxer.addTrack(extractor.getTrackFormat(video))
            val audioOut = muxer.addTrack(extractor.getTrackFormat(audio))
            // Every track must be added before start, and samples can only be written after it.
            muxer.start()
            extractor.selectTrack(video)
            extractor.seekTo(startMillSec * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            // The start snaps back to the video key frame, for example a 3000 ms start with key
            // frames every 2 s gives 2,000,000 µs. Both tracks are cut from there, so they stay
            // aligned and the clip opens on a key frame. maxOf turns a sampleTime of -1, which
            // means no sample, into 0.
            val startUs = maxOf(0L, extractor.sampleTime)
            extractor.unselectTrack(video)
            copy(extractor, video, muxer, videoOut, startUs, endMillSec * 1000)
            copy(extractor, audio, muxer, audioOut, startUs, endMillSec * 1000)
            muxer.stop()
        } catch (e: Exception) {
            // Any exception reports 3. Returning here skips success, but the finally block still
            // releases the extractor and muxer.
            return listener.failure(3)
        } finally {
            extractor.release()
            muxer?.release()
        }
        listener.success()
    }

    private fun findTrack(extractor: MediaExtractor, mimePrefix: String): Int {
        for (i in 0 until extractor.trackCount) {
            // The first track whose MIME type starts with the prefix wins, for example "video/avc"
            // for "video/".
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)?.startsWith(mimePrefix) == true) return i
        }
        return -1
    }

    /** The track's samples from the key frame at or before the start up to the end, their times made relative to the start. */
    private fun copy(extractor: MediaExtractor, track: Int, muxer: MediaMuxer, outTrack: Int, startUs: Long, endUs: Long) {
        val format = extractor.getTrackFormat(track)
        // The buffer takes the track's declared largest sample size, or 1 MiB when the format does
        // not give one.
        val size = if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) else BUFFER_SIZE
        val buffer = ByteBuffer.allocate(size)
        val info = MediaCodec.BufferInfo()
        extractor.selectTrack(track)
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        while (true) {
            buffer.clear()
            val read = extractor.readSampleData(buffer, 0)
            val time = extractor.sampleTime
            // The loop stops at the end of the track (read < 0) or at the first sample later than
            // endUs. A sample exactly at endUs is still kept.
            if (read < 0 || time > endUs) break
            val key = extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0
            // Times are shifted so the clip starts at 0. Audio that the seek lands before startUs
            // is clamped to 0.
            info.set(0, read, maxOf(0L, time - startUs), if (key) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0)
            muxer.writeSampleData(outTrack, buffer, info)
            if (!extractor.advance()) break
        }
        // Unselecting leaves only the next track selected when copy runs for it.
        extractor.unselectTrack(track)
    }

    private companion object {
        const val BUFFER_SIZE = 1024 * 1024
    }
}
