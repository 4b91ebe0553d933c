/*
 * Lets the user pick a time range from the first video passed in the "videoListJson" extra,
 * preview that range, and trim it into a new file that is returned to the caller as JSON. onCreate
 * hands the video path to ClipManager and prepares the player, and ClipManager's LiveData then
 * drives thumbnail loading, playback and the range label. A main-looper Handler re-runs
 * updatePlayPosition every 20 ms so playback stays inside the selection. The next button stops
 * thumbnails and polling and trims on an IO thread through VideoMergeUtil, and gotoFinish builds
 * the result and closes the screen.
 */
package com.calverex.smart.thingsmart_videocutter

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.TextView

import androidx.lifecycle.Observer

import com.google.android.exoplayer2.ui.PlayerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.thingsmart_videocutter.bean.ClipInfo
import com.calverex.smart.thingsmart_videocutter.bean.VideoInfo
import com.calverex.smart.thingsmart_videocutter.helper.ThumbUtil
import com.calverex.smart.thingsmart_videocutter.helper.VideoMergeUtil
import com.calverex.smart.thingsmart_videocutter.helper.getFile
import com.calverex.smart.thingsmart_videocutter.helper.makeFilePath
import com.calverex.smart.thingsmart_videocutter.listener.MergeVideoListener
import com.calverex.smart.thingsmart_videocutter.player.VideoPlayerOfExoPlayer
import com.calverex.smart.thingsmart_videocutter.ui.ClipContainer
import com.calverex.smart.thingsmart_videocutter.ui.ClipManager
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton
import com.calverex.stencil.base.activity.BaseActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_video_clip.*

import org.json.JSONArray
import org.json.JSONObject

class VideoCutterActivity : BaseActivity() {

    private val videoPlayer = VideoPlayerOfExoPlayer(this)

    private val clipManager = ClipManager(this)

    private val thumbUtil = ThumbUtil(this)

    /**
     * Every message, whatever its what value, runs updatePlayPosition, which schedules the next
     * message, so this handler is the playback polling loop; onPause, onDestroy and the next
     * button clear it.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            updatePlayPosition()
        }
    }
    private var button: LoadingButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_clip)
        initToolbar()
        setDisplayHomeAsUpEnabled()

        // If the extra is missing, empty or an empty array, onCreate returns before the player and
        // listeners are set up, and only the first element's "videoUri" is ever used.
        val videoListJson = intent.getStringExtra("videoListJson")
        if (videoListJson.isNullOrEmpty()) return
        val jsonArray = JSONArray(videoListJson)
        if (jsonArray.length() <= 0) return
        val path = jsonArray.getJSONObject(0).getString("videoUri")
        clipManager.setData(path)
        settingPlayer()

        initListener()
    }


    private fun initListener() {
        clipManager.videoInfoLD.observe(this, object : Observer<VideoInfo> {
            override fun onChanged(data: VideoInfo) {
                // The thumbnail callback is posted through mHandler so addThumbnail runs on the
                // main thread.
                thumbUtil.getThumb(data.mMediaPath, data.thumbGap, data.thumbCount) { bitmaps, index ->
                    mHandler.post {
                        clipContainer.addThumbnail(index, bitmaps)
                    }
                }
                videoPlayer.setMediaSource(data.mMediaPath)
                videoPlayer.startPlayer()
                clipContainer.initRecyclerList(data.thumbCount)
                // updateInfo is deferred with post so it runs after the container has been laid
                // out.
                clipContainer.post {
                    clipContainer.updateInfo(data.duration, data.thumbCount)
                }
                // This first call starts the 20 ms polling loop.
                updatePlayPosition()
            }

        })

        clipManager.videoClipLD.observe(this, object : Observer<ClipInfo> {
            override fun onChanged(clip: ClipInfo) {
                // The UTC zone makes milliseconds format as elapsed time, for example 83000 ms
                // becomes "01:23"; minutes wrap at one hour, so 3700000 ms shows "01:40".
                val format = SimpleDateFormat("mm:ss", Locale.getDefault())
                format.timeZone = TimeZone.getTimeZone("UTC")
                val startTime = format.format(Date(clip.startClipMillSec))
                val endTime = format.format(Date(clip.endClipMillSec))
                val toastView = findViewById<TextView>(R.id.toast_msg_tv)
                toastView.text = "$startTime - $endTime"
            }

        })

        clipContainer.setCallback(object : ClipContainer.Callback {
            // The player always seeks to the new start, but the stored range and label only change
            // when clipManager.videoClip is non-null; postValue then triggers the label observer.
            override fun onSelectionChang(startMillSec: Long, endMillSec: Long, resume: Boolean) {
                changeVideoArea(startMillSec, resume)
                val videoClip = clipManager.videoClip
                videoClip?.let {
                    it.startClipMillSec = startMillSec
                    it.endClipMillSec = endMillSec
                    clipManager.videoClipLD.postValue(it)
                }
            }

            override fun onPreviewChang(curMillSec: Long, resume: Boolean) {
                changeVideoArea(curMillSec, resume)
            }

        })

        button = findViewById(R.id.tv_next)
        button?.setState(0)
        // The button is put in state 1 while trimming and returned to state 0 on failure or after
        // gotoFinish.
        button?.setOnClickListener {
            button?.setState(1)
            thumbUtil.stop()
            videoPlayer.pausePlayer()
            mHandler.removeCallbacksAndMessages(null)
            // The trim work runs on an IO thread 200 ms after the click, after thumbnails,
            // playback and polling have been stopped.
            ThreadEnv.io().executeDelay({
                val currentVideo = clipManager.videoInfo
                if (currentVideo != null) {
                    val videoClip = clipManager.videoClip
                    if (videoClip != null) {
                        val baseDir = externalCacheDir
                        if (baseDir != null) {
                            val outputFile = baseDir.absolutePath + "/video_cutter"
                            // The file name comes from the current time in milliseconds, giving
                            // names such as "/VIDEO1234567890123.mp4" inside the video_cutter
                            // cache folder.
                            val outputFileName = "/VIDEO" + System.currentTimeMillis() + ".mp4"
                            val helpFile = outputFile.makeFilePath(outputFileName)
                            // This falls back to an empty string when makeFilePath returns null.
                            val destPath = helpFile?.path ?: ""
                            VideoMergeUtil().mergeVideo(currentVideo.mMediaPath, destPath, videoClip.startClipMillSec, videoClip.endClipMillSec, object : MergeVideoListener {
                                override fun success() {
                                    L.i(pageName, "VideoMergeUtil success")
                                    // gotoFinish runs on whatever thread VideoMergeUtil calls
                                    // success from, and it switches to the UI thread itself.
                                    gotoFinish(destPath)
                                }

                                override fun failure(errorType: Int) {
                                    L.i(pageName, "VideoMergeUtil failure: $errorType")
                                    // The failure handler is posted to the button so the UI
                                    // changes run on the main thread; error types 1 and 2 choose
                                    // the video-track and audio-track messages, and anything else
                                    // chooses the generic one.
                                    button?.post {
                                        button?.setState(0)
                                        val msg = when (errorType) {
                                            1 -> getString(R.string.get_video_track_index_fail)
                                            2 -> getString(R.string.get_audio_track_index_fail)
                                            else -> getString(R.string.merge_video_fail)
                                        }
                                        showToast(msg)
                                    }
                                }
                            })
                        }
                    }
                }
            }, 200)
        }
    }

    /**
     * Reads the frame at time 0 as a thumbnail file and the duration in milliseconds, then returns
     * one JSON object; duration is stored in whole seconds by integer division, so 12345 ms gives
     * 12.
     */
    fun gotoFinish(destPath: String) {
        val destVideoUri = Uri.parse(destPath)
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(this, destVideoUri)
        val frameAtTime = mediaMetadataRetriever.getFrameAtTime(0)
        var destImgUri: File? = null
        if (frameAtTime != null) {
            destImgUri = frameAtTime.getFile(this)
        }
        val duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt()
        // The retriever is released only after both the frame and the duration have been read.
        mediaMetadataRetriever.release()
        runOnUiThread {
            val jsonArray = JSONArray()
            val jsonObject = JSONObject()
            // When no frame was extracted the value is null, and org.json leaves the "path" key
            // out.
            jsonObject.put("path", destImgUri?.let { Uri.fromFile(it) })
            jsonObject.put("videoUri", destVideoUri.toString())
            jsonObject.put("size", File(destPath).length())
            if (duration != null) {
                jsonObject.put("duration", duration / 1000)
            }
            jsonArray.put(jsonObject)
            val returnIntent = Intent()
            returnIntent.putExtra("videoListJson", jsonArray.toString())
            setResult(RESULT_OK, returnIntent)
            button?.setState(0)
            finish()
        }
    }

    /**
     * The player always seeks first, and resume then decides whether it plays or stays paused at
     * that position.
     */
    private fun changeVideoArea(curMillSec: Long, resume: Boolean) {
        videoPlayer.seekToPosition(curMillSec)
        if (resume) videoPlayer.startPlayer()
        else videoPlayer.pausePlayer()
    }

    /**
     * The player is initialised and set up before the view is attached.
     */
    private fun settingPlayer() {
        videoPlayer.initPlayer()
        videoPlayer.setupPlayer()
        videoPlayer.setPlayerView(findViewById<PlayerView>(R.id.player_view_exo))
    }

    override fun onPause() {
        super.onPause()
        videoPlayer.pausePlayer()
        mHandler.removeCallbacksAndMessages(null)
    }


    // Keeps playback inside the selected clip range and reschedules itself
    fun updatePlayPosition() {
        val playerCurrentPosition = videoPlayer.getPlayerCurrentPosition()
        // With no clip both bounds are 0, so every tick seeks back to 0. With a range of 5000 to
        // 9000, a position of 9010 or 3000 seeks to 5000, and 6000 only moves the progress marker.
        val endClipMillSec = clipManager.videoClip?.endClipMillSec ?: 0L
        val startClipMillSec = clipManager.videoClip?.startClipMillSec ?: 0L
        if (playerCurrentPosition >= endClipMillSec) {
            if (startClipMillSec <= 0) {
                videoPlayer.seekToPosition(0)
            } else {
                videoPlayer.seekToPosition(startClipMillSec)
            }
        } else if (playerCurrentPosition < startClipMillSec) {
            videoPlayer.seekToPosition(startClipMillSec)
        } else {
            clipContainer.setProgress(playerCurrentPosition.toLong())
        }
        // Removing any pending message before sending keeps a single loop, even when this is
        // called both from the observer and from the handler.
        mHandler.removeMessages(1)
        mHandler.sendEmptyMessageDelayed(1, 20)
    }


    /**
     * Stops thumbnail work, frees the player and drops pending polling messages.
     */
    override fun onDestroy() {
        super.onDestroy()
        thumbUtil.release()
        videoPlayer.releasePlayer()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * This name is the log tag used in the trim callbacks.
     */
    override fun getPageName() = "VideoCutterActivity"
}
