/*
 * Hosts one FloatMonitor, built from this view's context, and stretches it to fill the container
 * in every constructor. onPause and onResume are passed straight through to it, and callers reach
 * it through getMonitor.
 */
package com.calverex.smart.camera.floatwindow.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 承载 FloatMonitor 的容器
 */
class FloatCameraView : FrameLayout {

    /**
     * Kotlin runs this initializer after the super call but before each constructor body, so the
     * monitor already exists when the bodies size it and add it.
     */
    private var mMonitor : FloatMonitor? = FloatMonitor(context)

    constructor(context: Context) : super(context) {
        mMonitor?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(mMonitor)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mMonitor?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(mMonitor)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        mMonitor?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(mMonitor)
    }

    /**
     * The result is typed Any?, so callers must cast it to use the monitor's own methods.
     */
    fun getMonitor(): Any? = mMonitor

    fun onPause() {
        mMonitor?.onPause()
    }

    fun onResume() {
        mMonitor?.onResume()
    }
}
