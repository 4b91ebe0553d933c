/*
 * Shows local photos and videos in a RecyclerView, one item per media bean, using a zoomable image
 * holder or a video holder chosen by the bean's type. Holders reach the adapter through a weak
 * reference to read currentPosition and to toggle immersion mode, and the adapter reports each
 * real change of that mode to an outside listener. Partial binds with payload codes let the host
 * stop playback on page scroll, restart a video and forward seek-bar events without a full rebind.
 * On bind, only the item at currentPosition loads its photo or video, so currentPosition should be
 * set before rebinding.
 */
package com.calverex.smart.ipc.localphotovideo.adapter

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean
import com.calverex.smart.ipc.localphotovideo.view.LocalAlbumVideoView
import com.calverex.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.calverex.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView
import java.lang.ref.WeakReference

class LocalAlbumContentAdapter(private val mContext: Context, private val showPhoto: ShowPhotoListener, private val showVideoCover: LocalAlbumVideoView.ShowVideoCoverListener) : RecyclerView.Adapter<ViewHolder>() {

	/**
	 * TYPE values are compared with MediaContentBean.type, and PAYLOAD values with the first
	 * payload passed to a partial bind.
	 */
	companion object {
		const val TYPE_PHOTO = 1
		const val TYPE_VIDEO = 2
		const val PAYLOAD_PAGE_SCROLLED = 100
		const val PAYLOAD_PAGE_RESTART = 101
		const val PAYLOAD_SEEK_PROGRESS_CHANGED = 102
		const val PAYLOAD_SEEK_START = 103
		const val PAYLOAD_SEEK_STOP = 104
	}

	/**
	 * Changed only through switchImmersionMode, which ignores a request equal to the current
	 * state, so the listener hears only real changes.
	 */
	private var isImmersed = false

	private val mMediaList = ArrayList<MediaContentBean>()

	/**
	 * Index of the item whose content should load; a holder that has lost its adapter reference
	 * uses -1, so it loads nothing.
	 */
	var currentPosition = 0

	private var onAlbumContentAdapterListener: OnAlbumContentAdapterListener? = null

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val holder: ViewHolder
		// Any viewType other than TYPE_VIDEO gets a photo holder, so an unknown bean type still
		// shows as a photo.
		if (viewType == TYPE_VIDEO) {
			val videoItemView = LayoutInflater.from(mContext).inflate(R.layout.local_camera_album_recycle_item_video, parent, false)
			holder = VideoViewHolder(videoItemView, WeakReference(this), showVideoCover)
		} else {
			val photoItemView = LayoutInflater.from(mContext).inflate(R.layout.local_camera_album_recycle_item_photo, parent, false)
			holder = PhotoViewHolder(photoItemView, WeakReference(this), showPhoto)
		}
		return holder
	}

	override fun getItemViewType(position: Int) = mMediaList[position].type

	override fun getItemCount() = mMediaList.size

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		if (holder is IMediaViewHolder)
			holder.onBindViewHolder(mMediaList[position], position)
	}


	/**
	 * Only payloads[0] is read, and an unknown code does nothing. For example,
	 * notifyItemChanged(pos, PAYLOAD_SEEK_START) calls onStartTrackingTouch on a video holder,
	 * while a photo holder ignores it. An empty payload list falls back to a full bind.
	 */
	override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
		if (payloads.size > 0) {
			val payload = payloads[0]
			if (payload == PAYLOAD_PAGE_SCROLLED) {
				if (holder is IMediaViewHolder) {
					holder.onViewPagerScrolled()
				}
			} else if (payload == PAYLOAD_PAGE_RESTART) {
				if (holder is VideoViewHolder) {
					holder.onActivityRestart()
				}
			} else if (payload == PAYLOAD_SEEK_PROGRESS_CHANGED) {
				if (holder is VideoViewHolder) {
					// The progress comes from the listener's seekBarProgress; with no listener
					// set, the seek is dropped.
					onAlbumContentAdapterListener?.apply {
						holder.onProgressChanged(seekBarProgress)
					}
				}
			} else if (payload == PAYLOAD_SEEK_START) {
				if (holder is VideoViewHolder) {
					holder.onStartTrackingTouch()
				}
			} else if (payload == PAYLOAD_SEEK_STOP) {
				if (holder is VideoViewHolder) {
					holder.onStopTrackingTouch()
				}
			}
		} else {
			onBindViewHolder(holder, position)
		}
	}

	/**
	 * Returns null instead of throwing for an out-of-range index such as -1 or mMediaList.size.
	 */
	fun getItemBean(position: Int): MediaContentBean? {
		if (position in 0 until mMediaList.size) {
			return mMediaList[position]
		}
		return null
	}

	/**
	 * Matches by equals and returns -1 when the bean is absent.
	 */
	fun getItemIndex(mediaBean: MediaContentBean): Int {
		return mMediaList.indexOf(mediaBean)
	}

	/**
	 * A null list leaves the current data untouched, while an empty list clears every item.
	 */
	fun updateData(mediaList: List<MediaContentBean>?) {
		if (mediaList == null) {
			return
		}
		mMediaList.clear()
		mMediaList.addAll(mediaList)
		notifyDataSetChanged()
	}

	/**
	 * Rebinds everything even if the bean was not in the list.
	 */
	fun removeItem(mediaBean: MediaContentBean) {
		mMediaList.remove(mediaBean)
		notifyDataSetChanged()
	}

	fun setOnAlbumContentAdapterListener(listener: OnAlbumContentAdapterListener) {
		onAlbumContentAdapterListener = listener
	}

	/**
	 * Toggles with animation; tap and click handlers in the holders call this.
	 */
	internal fun switchImmersionMode() {
		switchImmersionMode(!isImmersed, true)
	}

	private fun switchImmersionMode(isImmersed: Boolean, isAnimate: Boolean) {
		if (this.isImmersed == isImmersed) {
			return
		}
		this.isImmersed = isImmersed
		onAlbumContentAdapterListener?.apply {
			onSwitchImmersionMode(isImmersed, isAnimate)
		}
	}

	interface IMediaViewHolder {
		var mAlbumContentAdapter: WeakReference<LocalAlbumContentAdapter>?
		fun onBindViewHolder(bean: MediaContentBean, position: Int)
		fun onViewPagerScrolled()
	}

	class PhotoViewHolder(itemView: View, override var mAlbumContentAdapter: WeakReference<LocalAlbumContentAdapter>?, val showPhoto: ShowPhotoListener) : ViewHolder(itemView), IMediaViewHolder {

		/**
		 * The zoom controller and tap listener are rebuilt on every bind, because the holder may
		 * be reused for another item.
		 */
		override fun onBindViewHolder(bean: MediaContentBean, position: Int) {
			//缩放
			val controller = AnimatedZoomableControllerSupport.newInstance()
			//缩放的最大系数
			controller.maxScaleFactor = 3f
			val zoomableDraweeView = itemView.findViewById<ZoomableDraweeView>(R.id.view_zoomable_image)
			zoomableDraweeView.zoomableController = controller
			val doubleTapListener = DoubleTapGestureListener(zoomableDraweeView)
			// double tap zooms, single tap toggles immersion mode
			zoomableDraweeView.setTapListener(object : GestureDetector.SimpleOnGestureListener() {
				override fun onDoubleTapEvent(e: MotionEvent): Boolean {
					return doubleTapListener.onDoubleTapEvent(e)
				}

				override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
					// The tap is consumed even when the adapter has been collected and nothing
					// toggles.
					mAlbumContentAdapter?.get()?.switchImmersionMode()
					return true
				}
			})

			val currentPosition = mAlbumContentAdapter?.get()?.currentPosition ?: -1
			if (currentPosition == position) {
				showPhoto.onShowPhoto(zoomableDraweeView, bean)
			}
		}

		override fun onViewPagerScrolled() {

		}

	}

	class VideoViewHolder(itemView: View, override var mAlbumContentAdapter: WeakReference<LocalAlbumContentAdapter>?, val showVideoCover: LocalAlbumVideoView.ShowVideoCoverListener) : ViewHolder(itemView), IMediaViewHolder {
		/**
		 * Assigned in onBindViewHolder; the payload methods below would throw if they ran before
		 * the first bind.
		 */
		private lateinit var videoView: LocalAlbumVideoView

		override fun onBindViewHolder(bean: MediaContentBean, position: Int) {
			videoView = itemView.findViewById(R.id.view_album_video)
			videoView.setOnClickListener {
				// Inside apply, isImmersed already holds the toggled state, so the view gets the
				// same value the listener got.
				mAlbumContentAdapter?.get()?.apply {
					switchImmersionMode()
					videoView.onImmersionModeChanged(isImmersed, true)
				}
			}
			videoView.setOnAlbumVideoViewListener(object : LocalAlbumVideoView.OnAlbumVideoViewListener {
				override fun onPlayStateChanged(isPlaying: Boolean) {
					// Any play-state change, start or stop, forces immersion on without animation.
					mAlbumContentAdapter?.get()?.switchImmersionMode(true, false)
					videoView.onImmersionModeChanged(true, false)
				}

				override fun onProgressChanged(progress: Int, max: Int) {
					// Progress is forwarded only for the bean the listener reports as selected, so
					// playback in another holder does not drive the shared progress display.
					val selected = mAlbumContentAdapter?.get()?.onAlbumContentAdapterListener?.isSelected(bean)
							?: false
					if (selected) {
						mAlbumContentAdapter?.get()?.onAlbumContentAdapterListener?.onVideoProgressChanged(progress, max)
					}
				}
			})

			val currentPosition = mAlbumContentAdapter?.get()?.currentPosition ?: -1
			if (currentPosition == position) {
				videoView.setData(bean, showVideoCover)
			}
		}

		override fun onViewPagerScrolled() {
			videoView.stopVideo()
		}

		fun onActivityRestart() {
			videoView.onActivityRestart()
		}

		fun onProgressChanged(value: Int) {
			videoView.onProgressChanged(value)
		}

		fun onStartTrackingTouch() {
			videoView.onStartTrackingTouch()
		}

		fun onStopTrackingTouch() {
			videoView.onStopTrackingTouch()
		}
	}

	interface ShowPhotoListener {
		fun onShowPhoto(ig: DraweeView<GenericDraweeHierarchy>, mediaBean: MediaContentBean)
	}

	/**
	 * seekBarProgress is read when a PAYLOAD_SEEK_PROGRESS_CHANGED bind arrives, and
	 * onSwitchImmersionMode fires only when the state actually flips.
	 */
	interface OnAlbumContentAdapterListener {
		val seekBarProgress: Int
		fun isSelected(mediaBean: MediaContentBean): Boolean
		fun onVideoProgressChanged(progress: Int, max: Int)
		fun onSwitchImmersionMode(isImmersed: Boolean, isAnimate: Boolean)
	}

}
