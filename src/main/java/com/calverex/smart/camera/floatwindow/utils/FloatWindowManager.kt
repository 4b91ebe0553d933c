package com.calverex.smart.camera.floatwindow.utils

import android.app.Activity
import com.calverex.smart.camera.floatwindow.view.FloatLayout

/**
 * The camera float window on screen: its page to return to, its size (1 small, 2 large) and closing it.
 */
object FloatWindowManager {
    var activityContext: Activity? = null
    var floatLayout: FloatLayout? = null
    private var windowSize = 1

    /** A double tap switches between the small and the large window. */
    fun setWindowSize() {
        windowSize = if (windowSize == 1) 2 else 1
        floatLayout?.setZoom(windowSize)
    }

    fun closeFloatWindow() {
        floatLayout?.removeFromWindow()
        floatLayout = null
        activityContext = null
        windowSize = 1
    }
}
