package com.calverex.smart.camera.floatwindow.view

import android.content.Context
import android.view.SurfaceView

/**
 * The float window's video surface that the P2P camera draws into; paused while the window is off screen.
 */
class FloatMonitor(context: Context) : SurfaceView(context) {
    var isPaused = false
        private set

    fun onPause() {
        isPaused = true
    }

    fun onResume() {
        isPaused = false
    }
}
