/*
 * Wraps a framework VideoView with a play button for the album's full-screen page; setData must
 * give it the file first. Starting playback posts a ticker on the main looper that reports
 * position and duration every 500 ms while the video plays. The page's seek bar drives it through
 * onStartTrackingTouch, onProgressChanged and onStopTrackingTouch, in that order. The first pauses
 * and remembers whether the video played, the second seeks, and the last resumes only if it had
 * played.
 */
package com.calverex.smart.album.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.extend.visibleOrGone

/** A video of the album in the full-screen pager: play and pause, its progress, seeking from the page's bar. */
class AlbumVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnAlbumVideoViewListener {
        fun onPlayStateChanged(play: Boolean)
        fun onProgressChanged(curr: Int, max: Int)
        fun onStartVideoWhenStopTrackingTouch()
    }

    var onAlbumVideoViewListener: OnAlbumVideoViewListener? = null

    private val videoView: VideoView
    private val playButton: ImageView
    private val handler = Handler(Looper.getMainLooper())
    private var wasPlaying = false
    private val ticker = object : Runnable {
        override fun run() {
            onAlbumVideoViewListener?.onProgressChanged(videoView.currentPosition, videoView.duration)
            // Once playback stops, the ticker sends one last report and is not posted again.
            if (videoView.isPlaying) handler.postDelayed(this, 500)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.album_video_view, this, true)
        videoView = findViewById(R.id.album_video)
        playButton = findViewById(R.id.album_video_play)
        playButton.setOnClickListener { if (videoView.isPlaying) stopVideo() else startVideo() }
    }

    fun setData(mediaBean: MediaBean) {
        videoView.setVideoURI(mediaBean.mediaUri)
        // Completion only resets the button and informs the listener; the position is not rewound.
        videoView.setOnCompletionListener { setPlaying(false) }
    }

    private fun startVideo() {
        videoView.start()
        setPlaying(true)
        handler.post(ticker)
    }

    fun stopVideo() {
        // When not playing this does nothing, so the listener hears no state change.
        if (videoView.isPlaying) {
            videoView.pause()
            setPlaying(false)
        }
    }

    private fun setPlaying(play: Boolean) {
        playButton.setImageResource(if (play) R.drawable.album_pause else R.drawable.album_play)
        onAlbumVideoViewListener?.onPlayStateChanged(play)
    }

    /** The play button shows only outside the immersive mode. */
    fun onImmersionModeChanged(immersed: Boolean, animate: Boolean) {
        playButton.visibleOrGone(!immersed)
    }

    /**
     * The ticker may have stopped, so the position is reported once here to redraw the bar.
     */
    fun onActivityRestart() {
        onAlbumVideoViewListener?.onProgressChanged(videoView.currentPosition, videoView.duration)
    }

    fun onProgressChanged(progress: Int) {
        videoView.seekTo(progress)
    }

    fun onStartTrackingTouch() {
        // This must run before stopVideo, which changes isPlaying.
        wasPlaying = videoView.isPlaying
        stopVideo()
    }

    /** Playing goes on where the bar was left, if it played before. */
    fun onStopTrackingTouch() {
        if (wasPlaying) {
            startVideo()
            onAlbumVideoViewListener?.onStartVideoWhenStopTrackingTouch()
        }
    }
}
