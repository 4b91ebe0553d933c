package com.calverex.smart.activator.ui.kit.viewutil

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/**
 * A reset-guide view that shows a GIF or a video.
 */
interface GifOrVideoPlayView {
    /** A view that plays a guide: from a file of the app (local) or from a URL. */
    interface PlayableView {
        fun setLocalSource(url: String)
        fun setSource(url: String)
        fun play()
        fun pause()
        fun resume()
        fun onDestroy()
    }
}

/** The guide's video surface (the framework's video view). */
class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.widget.VideoView(context, attrs)

/** Moves the video to where the user drags the seek bar. */
internal class SeekBarChangeListener(private val videoView: VideoView) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) videoView.seekTo(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

/** One tick of the seek bar: it follows the video unless the user holds it. */
internal class PlayTask(private val view: VideoPlayView) : Runnable {
    override fun run() {
        if (!view.mIsUserTouch) view.mSeekBar?.progress = view.videoView.currentPosition
    }
}

/** The downloaded video (its local file) goes into the view and plays; a failed download leaves the view as it was. */
internal class SetSourceTask(private val success: Boolean, private val view: VideoPlayView, private val path: String) : Runnable {
    override fun run() {
        if (!success) return
        view.videoView.setVideoPath(path)
        view.play()
    }
}
