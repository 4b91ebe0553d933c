/*
 * Builds ViewPager pages for a list of PhotoInfo, one zoomable Fresco drawee per photo.
 * instantiateItem builds each page through getNormalPreview and returns the page view itself as
 * the page key. The list, click listener and zoom limit are plain fields, so setData and
 * setMaxScale affect only pages built after the change. Removing an item calls
 * notifyDataSetChanged, and because getItemPosition always answers POSITION_NONE, the pager then
 * rebuilds every page.
 */
package com.calverex.smart.gallery.preview.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.calverex.smart.gallery.preview.R
import com.calverex.smart.gallery.preview.widget.draweeview.AbstractAnimatedZoomableController
import com.calverex.smart.gallery.preview.widget.draweeview.DoubleTapGestureListener
import com.calverex.smart.gallery.preview.widget.draweeview.ZoomableDraweeViewSupport
import com.calverex.smart.gallerypick.bean.PhotoInfo
import java.io.File

class ImagePreviewAdapter(
    context: Context,
    photoList: List<PhotoInfo>,
    maxScale: Float
) : PagerAdapter() {

    private var mContext: Context? = null
    private var list: List<PhotoInfo>
    private var galleryViewClickListener: OnGalleryViewClickListener? = null
    private var maxZoomScale = 5f


    init {
        mContext = context
        list = photoList
        maxZoomScale = maxScale
    }

    fun setGalleryViewClickListener(listener: OnGalleryViewClickListener) {
        this.galleryViewClickListener = listener
    }

    fun setData(list: ArrayList<PhotoInfo>) {
        this.list = list
    }

    fun getData(): List<PhotoInfo> {
        return list
    }

    fun setMaxScale(maxScale: Float) {
        maxZoomScale = maxScale
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeItemAtPosition(position: Int) {
        // With 3 photos, removing position 1 leaves a count of 2, and all pages are rebuilt from
        // the shortened list.
        if (list.isNotEmpty() && position < list.size) {
            (list as ArrayList).removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // mContext is assigned in init, so it is set before the pager asks for pages.
        val normalView = getNormalPreview(mContext!!, position)
        container.addView(normalView)
        return normalView
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // If the page object is itself a ZoomableDraweeViewSupport, its controller is detached;
        // the view is removed from the container in every case, even for a position past the list.
        if (list.isNotEmpty() && position < list.size) {
            (any as? ZoomableDraweeViewSupport)?.setController(null)
        }
        container.removeView(any as View)
    }

    /**
     * 普通的图片预览,但是带了Drawee控件
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun getNormalPreview(
        context: Context,
        position: Int
    ): View {
        //图片预览
        val normalView = View.inflate(context, R.layout.layout_normal_view, null)
        val zoomableDraweeView = normalView.findViewById<ZoomableDraweeViewSupport>(R.id.zd_photo_view)
        (
                zoomableDraweeView.zoomableController
                        as AbstractAnimatedZoomableController
        ).apply {
            // The limit is read when the page is built, so a later setMaxScale does not change
            // pages that already exist.
            this.maxScaleFactor = maxZoomScale
        }
        val photoInfo = list[position]
        //要加载的uri
        var uri: Uri? = null
        if (!TextUtils.isEmpty(photoInfo.originalUrl)) {
            // Any path starting with "http://" or "https://" is taken as a URL. Anything else is read as a local file
            // path. An empty URL leaves the uri null, so no image loads.
            if (photoInfo.originalUrl!!.startsWith("http://") || photoInfo.originalUrl!!.startsWith("https://")) {
                uri = Uri.parse(
                    photoInfo.originalUrl
                )
            } else {
                uri = Uri.fromFile(File(photoInfo.originalUrl!!))
            }
        }
        with(
            zoomableDraweeView.hierarchy
        ) {
            // FIT_CENTER shows the whole image inside the view, keeping its aspect ratio, before
            // any zoom is applied.
            actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
        }
        zoomableDraweeView.allowTouchInterceptionWhileZoomed = true
        zoomableDraweeView.setIsLongpressEnabled(false)
        // Only the confirmed single tap is overridden: it notifies the gallery click listener and
        // then continues with the DoubleTapGestureListener handling.
        zoomableDraweeView.setTapListener(object : DoubleTapGestureListener(zoomableDraweeView) {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (galleryViewClickListener != null) {
                    galleryViewClickListener!!.onGalleryViewClick()
                }
                return super.onSingleTapConfirmed(e)
            }
        })
        // Animated images start playing as soon as they load, with no separate start call.
        with(
            Fresco
                .newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build()
        ) {
            zoomableDraweeView.controller = this
        }
        zoomableDraweeView.setOnClickListener {  }
        return normalView
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, which
     * removeItemAtPosition relies on so the removed photo's page disappears.
     */
    override fun getItemPosition(any: Any): Int {
        return POSITION_NONE
    }

    /**
     * instantiateItem returns the page view as its key, so a reference comparison is enough to
     * match them.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    interface OnGalleryViewClickListener {
        fun onGalleryViewClick()
    }

    companion object {
        private const val TAG = "ImagePreviewAdapter"
    }
}
