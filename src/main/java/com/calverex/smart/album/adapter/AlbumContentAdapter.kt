/*
 * Shows a list of MediaBean items as photo or video pages in a RecyclerView, and collects taps and
 * video playback events into one adapter-wide immersion flag. getItemViewType decides whether
 * onCreateViewHolder builds a PhotoViewHolder or a VideoViewHolder. A full bind hands the item to
 * IMediaViewHolder.onBindViewHolder, while a bind with payloads passes an integer command (scroll,
 * restart, seek) to an existing holder without rebinding it. Holders reach the adapter through a
 * WeakReference and call switchImmersionMode, which reports each real change to the registered
 * OnAlbumContentAdapterListener. updateData and removeItem change the list, then notify both
 * RecyclerView and that listener.
 */
package com.calverex.smart.album.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.view.AlbumVideoView
import com.calverex.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.calverex.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView

import java.lang.ref.WeakReference

class AlbumContentAdapter constructor(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own list; updateData copies entries into it, so the caller's list object is
     * not kept.
     */
    private val mMediaList: MutableList<MediaBean> = ArrayList<MediaBean>()
    /**
     * Optional; every use is null-safe, so with no listener set, immersion, progress and
     * data-change events are simply dropped.
     */
    private var onAlbumContentAdapterListener: OnAlbumContentAdapterListener? = null

    /**
     * One flag shared by all holders, starting false; only the private switchImmersionMode changes
     * it.
     */
    private var isImmersed = false

    interface OnAlbumContentAdapterListener {
        /**
         * video progress change callback
         */
        fun onVideoProgressChanged(progress: Int, max: Int)

        /**
         * whether in immersive mode
         */
        fun onSwitchImmersionMode(immersed: Boolean, isAnimate: Boolean)

        /**
         * whether the media is selected
         */
        fun isSelected(media: MediaBean): Boolean

        /**
         * called after the data set changed
         */
        fun onNotifyDataSetChanged()

        /**
         * get seek bar's progress
         */
        val seekBarProgress: Int
    }

    /**
     * Each holder gets a fresh WeakReference to this adapter, so holders do not keep it strongly
     * reachable; once it is collected, their callbacks do nothing.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // view type 2 is video, anything else is a photo
        return if (viewType == 2) {
            VideoViewHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.camera_album_recycle_item_video, parent, false),
                WeakReference<AlbumContentAdapter?>(this)
            )
        } else {
            PhotoViewHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.camera_album_recycle_item_photo, parent, false),
                WeakReference<AlbumContentAdapter?>(this)
            )
        }
    }

    /**
     * Common contract that lets the plain and payload bind paths treat photo and video holders
     * alike.
     */
    interface IMediaViewHolder {
        var mAlbumContentAdapter: WeakReference<AlbumContentAdapter?>?

        fun onBindViewHolder(mediaBean: MediaBean)

        fun onViewPagerScrolled()
    }

    class PhotoViewHolder(
        itemView: View,
        override var mAlbumContentAdapter: WeakReference<AlbumContentAdapter?>?,
    ) : RecyclerView.ViewHolder(itemView), IMediaViewHolder {

        /**
         * Builds a new Fresco request and controller on every bind, so a recycled view switches to
         * the new mediaUri; zoom is capped at 3x.
         */
        override fun onBindViewHolder(mediaBean: MediaBean) {
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(mediaBean.mediaUri)
                .build()

            val controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .build()

            val zoomableController = AnimatedZoomableControllerSupport.newInstance()!!
            zoomableController.setMaxScaleFactor(3F)

            val drawable = itemView.findViewById<ZoomableDraweeView>(R.id.view_zoomable_image)

            drawable.setZoomableController(zoomableController)
            drawable.setController(controller)
            drawable.setAllowTouchInterceptionWhileZoomed(false)
            // Single taps are reported only after the double-tap timeout has passed, so a double
            // tap zooms through this listener without also toggling immersion.
            val listener = DoubleTapGestureListener(drawable)
            // single tap toggles immersion mode, double tap is handled by the zoom listener
            drawable.setTapListener(object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    mAlbumContentAdapter?.get()?.switchImmersionMode()
                    return true
                }

                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return listener.onDoubleTapEvent(e)
                }
            })
        }

        /**
         * A photo has no playback to stop when its page scrolls away.
         */
        override fun onViewPagerScrolled() {
        }

    }

    class VideoViewHolder(
        itemView: View,
        override var mAlbumContentAdapter: WeakReference<AlbumContentAdapter?>?,
    ) : RecyclerView.ViewHolder(itemView), IMediaViewHolder {

        /**
         * Looked up on each bind and null until the first one, so payload commands sent before
         * then have no effect.
         */
        private var videoView: AlbumVideoView? = null

        override fun onBindViewHolder(mediaBean: MediaBean) {
            videoView = itemView.findViewById(R.id.view_album_video)

            videoView?.setData(mediaBean)

            // Toggles the adapter flag, then reads the resulting state back from the adapter so
            // the view matches it, with animation.
            videoView?.setOnClickListener {
                mAlbumContentAdapter?.get()?.let {
                    it.switchImmersionMode()
                    videoView?.onImmersionModeChanged(it.isImmersed, true)
                }
            }

            videoView?.onAlbumVideoViewListener = object : AlbumVideoView.OnAlbumVideoViewListener {
                // Either play state forces immersion on without animation; if already immersed,
                // the adapter call does nothing but the view is still told it is immersed.
                override fun onPlayStateChanged(play: Boolean) {
                    mAlbumContentAdapter?.get()?.switchImmersionMode(true, false)
                    videoView?.onImmersionModeChanged(true, false)
                }

                // Progress is forwarded only while the listener reports this item as selected, so
                // other holders cannot drive the shared progress display; a missing adapter or
                // listener counts as not selected.
                override fun onProgressChanged(curr: Int, max: Int) {
                    val isSelected =
                        mAlbumContentAdapter?.get()?.onAlbumContentAdapterListener?.isSelected(
                            mediaBean
                        ) ?: false
                    if (isSelected) {
                        mAlbumContentAdapter?.get()?.onAlbumContentAdapterListener?.onVideoProgressChanged(
                            curr, max
                        )
                    }
                }

                override fun onStartVideoWhenStopTrackingTouch() {
                    // After 2000 ms the view re-enters immersion with animation; if the adapter is
                    // gone by then, nothing happens.
                    videoView?.postDelayed({
                        mAlbumContentAdapter?.get()?.switchImmersionMode(true, true)
                    }, 2000)
                }
            }
        }

        override fun onViewPagerScrolled() {
            videoView?.stopVideo()
        }

        fun onActivityRestart() {
            videoView?.onActivityRestart()
        }

        /**
         * In the payload path the value comes from the listener's seekBarProgress.
         */
        fun onProgressChanged(progress: Int) {
            videoView?.onProgressChanged(progress)
        }

        fun onStartTrackingTouch() {
            videoView?.onStartTrackingTouch()
        }

        fun onStopTrackingTouch() {
            videoView?.onStopTrackingTouch()
        }

    }

    /**
     * Returns 2 for video and 1 for photo; onCreateViewHolder treats any value other than 2 as a
     * photo.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mMediaList[position].isVideo) {
            2
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        return mMediaList.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // A holder that does not implement IMediaViewHolder is left unbound.
        if (holder is IMediaViewHolder) {
            holder.onBindViewHolder(mMediaList[position])
        }
    }

    /**
     * Only the first payload is read. For example, notifyItemChanged(pos, PAYLOAD_SEEK_START)
     * reaches VideoViewHolder.onStartTrackingTouch, but on a photo holder it does nothing. An
     * unknown value does nothing and causes no full rebind. An empty list falls through to the
     * full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (payloads.size > 0) {
            when (payloads[0]) {
                PAYLOAD_PAGE_SCROLLED -> {
                    if (holder is IMediaViewHolder) {
                        holder.onViewPagerScrolled()
                    }
                }

                PAYLOAD_PAGE_RESTART -> {
                    if (holder is VideoViewHolder) {
                        holder.onActivityRestart()
                    }
                }

                PAYLOAD_SEEK_PROGRESS_CHANGED -> {
                    if (holder is VideoViewHolder) {
                        // Progress is read from the listener at bind time, not carried in the
                        // payload; with no listener the command is ignored.
                        onAlbumContentAdapterListener?.seekBarProgress?.let {
                            holder.onProgressChanged(it)
                        }
                    }
                }

                PAYLOAD_SEEK_START -> {
                    if (holder is VideoViewHolder) {
                        holder.onStartTrackingTouch()
                    }
                }

                PAYLOAD_SEEK_STOP -> {
                    if (holder is VideoViewHolder) {
                        holder.onStopTrackingTouch()
                    }
                }
            }
        } else {
            this.onBindViewHolder(holder, position)
        }
    }

    fun getItemBean(position: Int): MediaBean? {
        // Out-of-range positions such as -1 or the list size give null instead of throwing.
        if (position in mMediaList.indices) {
            return mMediaList[position]
        }
        return null
    }

    fun getItemIndex(mediaBean: MediaBean): Int {
        // Matches by equals; returns -1 when absent and the first index if duplicates exist.
        return mMediaList.indexOf(mediaBean)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(mediaList: List<MediaBean>?) {
        // A null list leaves the current items unchanged and sends no notifications; an empty list
        // clears everything.
        if (mediaList == null) {
            return
        }
        mMediaList.clear()
        mMediaList.addAll(mediaList)
        this.notifyDataChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeItem(mediaBean: MediaBean) {
        // Removes only the first equal element, and notifies even when nothing matched.
        mMediaList.remove(
            mediaBean
        )
        this.notifyDataChanged()
    }

    private fun notifyDataChanged() {
        // RecyclerView is notified before the listener, so the listener already sees the new item
        // count.
        this.notifyDataSetChanged()
        onAlbumContentAdapterListener?.onNotifyDataSetChanged()
    }

    fun setOnAlbumContentAdapterListener(listener: OnAlbumContentAdapterListener) {
        onAlbumContentAdapterListener = listener
    }

    //scene switching
    internal fun switchImmersionMode() {
        // Internal so holders can call it; flips the current state with animation.
        switchImmersionMode(!isImmersed, true)
    }

    private fun switchImmersionMode(immersed: Boolean, isAnimate: Boolean) {
        // Returning early on an unchanged value means the listener hears only real transitions.
        if (isImmersed == immersed) {
            return
        }
        isImmersed = immersed
        onAlbumContentAdapterListener?.onSwitchImmersionMode(isImmersed, isAnimate)
    }

    /**
     * Payload commands sent through notifyItemChanged and compared against payloads[0] by value.
     */
    companion object {
        const val PAYLOAD_PAGE_SCROLLED: Int = 100

        const val PAYLOAD_PAGE_RESTART: Int = 101

        const val PAYLOAD_SEEK_PROGRESS_CHANGED: Int = 102

        const val PAYLOAD_SEEK_START: Int = 103

        const val PAYLOAD_SEEK_STOP: Int = 104
    }

}
