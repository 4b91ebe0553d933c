/*
 * Callbacks that MapTouch sends for each touch phase. A true from onTouchMove stops later
 * listeners, and isClick treats moves of up to 10 px per axis as taps.
 */
package com.ps.app.render.lib.a900.view;

import android.view.MotionEvent;

public interface OnMapTouchListener {
    void onTouchDown(MotionEvent event);

    boolean onTouchMove(MotionEvent event);

    void onTouchPointerDown(MotionEvent event);

    void onTouchUp(MotionEvent event);

    default boolean isClick(float downX, float downY,float upX,float upY) {

        return !(Math.abs(upX - downX) > 10) && !(Math.abs(upY - downY) > 10);
    }
}
