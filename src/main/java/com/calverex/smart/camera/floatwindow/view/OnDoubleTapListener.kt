/*
 * Passes every touch event to a GestureDetector and turns its double-tap and confirmed single-tap
 * callbacks into the abstract onDoubleTap and onSingleTap.
 */
package com.calverex.smart.camera.floatwindow.view

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

abstract class OnDoubleTapListener(context: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                this@OnDoubleTapListener.onDoubleTap()
                return true
            }
        // A single tap is confirmed only after the double-tap timeout passes with no second tap,
        // so a double tap never also fires onSingleTap.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            this@OnDoubleTapListener.onSingleTap()
            return true
        }
    })


    abstract fun onDoubleTap()
    abstract fun onSingleTap()
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Returning true consumes every event, including ACTION_DOWN, so the detector sees the
        // whole gesture; the view's own onTouchEvent never runs.
        return true
    }
}
