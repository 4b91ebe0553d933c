package com.calverex.smart.ipc.localphotovideo.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.view.AlbumVideoView
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import java.io.File

/**
 * A video of the camera's own album (kept on the device): its cover, shown by the page, and, once the page has
 * the file on the phone, the album's video player over it.
 */
class LocalAlbumVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface ShowVideoCoverListener {
        /** Shows the video's cover (fetching the file from the device when needed). */
        fun onShowVideoCover(cover: DraweeView<GenericDraweeHierarchy>, bean: MediaContentBean)

        /** The video's file on the phone, null while it is not there. */
        fun getVideoPath(bean: MediaContentBean): String?
    }

    interface OnAlbumVideoViewListener {
        fun onPlayStateChanged(isPlaying: Boolean)
        fun onProgressChanged(progress: Int, max: Int)
    }

    private val cover: DraweeView<GenericDraweeHierarchy>
    private val player: AlbumVideoView

    init {
        LayoutInflater.from(context).inflate(R.layout.local_album_video_view, this, true)
        cover = findViewById(R.id.local_album_video_cover)
        player = findViewById(R.id.local_album_video_player)
    }

    fun setOnAlbumVideoViewListener(listener: OnAlbumVideoViewListener) {
        player.onAlbumVideoViewListener = object : AlbumVideoView.OnAlbumVideoViewListener {
            override fun onPlayStateChanged(play: Boolean) = listener.onPlayStateChanged(play)
            override fun onProgressChanged(curr: Int, max: Int) = listener.onProgressChanged(curr, max)
            override fun onStartVideoWhenStopTrackingTouch() {}
        }
    }

    fun setData(bean: MediaContentBean, showVideoCover: ShowVideoCoverListener) {
        showVideoCover.onShowVideoCover(cover, bean)
        val path = showVideoCover.getVideoPath(bean) ?: return
        player.setData(MediaBean(Uri.fromFile(File(path)), "video/mp4", bean.createTime, null))
    }

    fun onImmersionModeChanged(immersed: Boolean, animate: Boolean) = player.onImmersionModeChanged(immersed, animate)

    fun stopVideo() = player.stopVideo()

    fun onActivityRestart() = player.onActivityRestart()

    fun onProgressChanged(progress: Int) = player.onProgressChanged(progress)

    fun onStartTrackingTouch() = player.onStartTrackingTouch()

    fun onStopTrackingTouch() = player.onStopTrackingTouch()
}
