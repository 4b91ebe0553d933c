/*
 * Shows image files from a list of beans in a Fresco view, fit to center, and can cycle through
 * them as a slideshow. startPlay runs a Timer every 200 ms that advances a shared index and loads
 * the next bean's file, while selectItem stops that cycle and jumps to a matching bean. Each image
 * change goes through setContentImage, which also fires onSelectedItemCallback. The index only
 * grows and is reduced modulo the list size when it is read.
 */
package com.calverex.smart.ipc.messagecenter.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.ipc.messagecenter.bean.MJPEGInfoItemBean
import java.io.File
import java.util.Timer
import java.util.TimerTask

class CameraCarouselView : SimpleDraweeView {
    private val dataList = ArrayList<MJPEGInfoItemBean>()

    constructor(context: Context) : super(context) {
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
    }

    /**
     * Not reset by updateList, so after a list swap it points into the new list at index modulo
     * its size.
     */
    private var index = 0
    var isPlaying = false
    private var mTimer: Timer? = null
    var onSelectedItemCallback: ((bean: MJPEGInfoItemBean) -> Unit)? = null

    fun selectItem(bean: MJPEGInfoItemBean?) {
        if (bean == null) return
        val matchBean = dataList.firstOrNull {
            it == bean
        }
        if (matchBean != null) {
            stopPlay()
            // Takes the bean's own index field, not its position in dataList.
            index = matchBean.index
            setContentImage(bean)
        }
    }

    fun getSelectedItem(): MJPEGInfoItemBean? {
        if (dataList.isEmpty()) {
            return null
        }
        val size = dataList.size
        val realIndex = index % dataList.size
        // Fails only for a negative index, whose remainder is negative.
        return if (realIndex in 0..< size) {
            dataList[index % dataList.size]
        } else {
            null
        }
    }

    fun updateList(items: List<MJPEGInfoItemBean>) {
        dataList.clear()
        dataList.addAll(items)
    }

    private fun setContentImage(bean: MJPEGInfoItemBean) {
        controller = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.fromFile(File(bean.filePath)))
            .build()
        onSelectedItemCallback?.invoke(bean)
    }

    fun startPlay() {
        if (isPlaying) {
            return
        }
        if (dataList.isEmpty()) {
            return
        }
        mTimer?.cancel()
        mTimer = Timer()
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                // The TimerTask runs on the Timer's own thread; post moves the work to the view's
                // thread, where the list and the controller are touched.
                post {
                    // A list emptied by updateList between ticks has nothing to show, and its
                    // zero size would break the modulo below.
                    if (dataList.isEmpty()) return@post
                    // Incremented before showing: with 3 items and index 2 the tick shows item 0,
                    // and the first tick at delay 0 already moves past the current image.
                    index++
                    val size = dataList.size
                    val index = index % dataList.size
                    if (index in 0..< size) {
                        dataList[index.rem(dataList.size)].apply {
                            setContentImage(this)
                        }
                    }
                }
            }
        }, 0, 200)
        isPlaying = true
    }

    fun stopPlay() {
        mTimer?.cancel()
        mTimer = null
        isPlaying = false
    }

}
