/*
 * A LinearLayout that shows a VideoView with a loading spinner, downloads a remote video through
 * VideoDownLoadManager before playing it, and can drive an attached SeekBar. Layout attributes
 * read at construction control looping and sound. The prepared listener applies them, restores the
 * position saved by pause and hides the spinner, which shows again when the surface is destroyed.
 * The first play() with a seek bar attached starts a 100 ms UI task on a single-thread scheduler,
 * and onDestroy shuts down both the scheduler and the download manager.
 */
package com.calverex.smart.activator.ui.kit.viewutil

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.utils.VideoDownLoadManager
import com.calverex.smart.activator.ui.kit.utils.runOnUiThread
import com.calverex.smart.api.logger.LogUtil
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class VideoPlayView @JvmOverloads constructor(
    context: Context?,
    attr: AttributeSet? = null,
    style: Int = 0
) : LinearLayout(context, attr, style), GifOrVideoPlayView.PlayableView {

    internal lateinit var videoView: VideoView
    private lateinit var pb: ProgressBar
    /**
     * Set by the first play(), so the periodic task is scheduled at most once; if no seek bar is
     * attached at that moment, it is never scheduled later.
     */
    private var mIsInit = false

    /**
     * True only between ACTION_DOWN and ACTION_UP on the attached seek bar.
     */
    internal var mIsUserTouch = false
    internal var mSeekBar: SeekBar? = null
    private val mExecutor = Executors.newScheduledThreadPool(1)
    /**
     * -1 means no saved position; otherwise it holds the millisecond position taken in pause().
     */
    private var mStopTime = -1
    private var mVideoManager = VideoDownLoadManager(getContext())

    init {
        inflate(context, R.layout.activator_video_play_view, this)
        // Defaults used when no attributes are given: looping on and muted.
        var isLooping = true
        var needVolume = false
        val ta = context?.obtainStyledAttributes(attr, R.styleable.VideoPlayView)

        if (ta != null) {
            isLooping = ta.getBoolean(R.styleable.VideoPlayView_isLooping, true)
            needVolume = ta.getBoolean(R.styleable.VideoPlayView_needVolumn, false)
            ta.recycle()
        }

        videoView = findViewById<VideoView>(R.id.videoView)
        pb = findViewById(R.id.pb)
        videoView.setOnPreparedListener { mp ->
            mp.isLooping = isLooping
            mSeekBar?.let {
                // The seek bar's max is the duration, so its progress uses the same millisecond
                // units that seekTo takes.
                it.max = videoView.duration
            }

            // Restore the position saved on pause
            if (mStopTime != -1) {
                videoView.seekTo(mStopTime)
                mSeekBar?.let {
                    it.progress = mStopTime
                }
            }

            if (!needVolume) {
                // Muted unless needVolumn is true.
                mp.setVolume(0f, 0f)
            }

            pb.visibility = GONE
        }
        videoView.holder.addCallback(object: SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // The prepared listener hides the spinner again once a new surface has prepared
                // playback.
                pb.visibility = VISIBLE
            }
        })
    }

    override fun setLocalSource(url: String){
    }

    // Keeps a 4:3 aspect ratio based on the measured width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Integer arithmetic: a width of 400 gives 300, and 401 also gives 300.
        val height = width * 3 / 4

        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)

        // Overrides the size chosen by super so the 4:3 size is kept exactly.
        setMeasuredDimension(width, height)
    }

    fun setUpSeekbar(seekBar: SeekBar) {
        seekBar.setOnSeekBarChangeListener(SeekBarChangeListener(videoView))
        mSeekBar = seekBar
        mSeekBar?.setOnTouchListener { _, event ->

            if (event.action == MotionEvent.ACTION_DOWN) {
                mIsUserTouch = true
            } else if (event.action == MotionEvent.ACTION_UP) {
                mIsUserTouch = false
            }

            // Returning false lets the SeekBar still handle the touch itself.
            false
        }
    }

    fun setOnCompletionListener(onCompletionListener: (mp: MediaPlayer) -> Unit) {
        videoView.setOnCompletionListener { onCompletionListener(it) }
    }

    fun isPlaying(): Boolean {
        return videoView.isPlaying
    }

    override fun pause() {
        videoView.pause()
        // The position is read after pausing, and the next prepare seeks back to it.
        mStopTime = videoView.currentPosition
    }

    override fun resume() {
        videoView.resume()
    }

    override fun setSource(url: String) {
        // Each call registers the url under a new random key.
        mVideoManager.addParams(UUID.randomUUID().toString(), url)
        mVideoManager.downloadVideo { url, success ->
            runOnUiThread(SetSourceTask(success, this, url))
        }
    }

    override fun play() {
        if (!mIsInit) {
            if (mSeekBar != null) {
                // Runs with no initial delay and then every 100 ms, posting each PlayTask to the
                // UI thread.
                mExecutor.scheduleAtFixedRate({
                    runOnUiThread(PlayTask(this))
                }, 0L, 100L, TimeUnit.MILLISECONDS)
            }
            mIsInit = true
        }

        videoView.start()
    }

    override fun onDestroy() {
        LogUtil.d("VideoDownLoadManager.TAG", "onDestroy  $mVideoManager")
        mVideoManager.onDestroy()

        // Shutting down stops further runs of the periodic task.
        mExecutor.shutdown()
    }
}
