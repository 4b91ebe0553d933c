/*
 * Turns vertical flings on one view into onTop or onBottom calls. The constructor feeds each touch
 * of the view to a GestureDetector that reports back here, so no more wiring is needed.
 */
package com.caldator.rg.sweeper.d7.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a listener when the user flings a view up (onTop) or down (onBottom).
 */
public class D7MoveGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private OnScrollListener mListener;

    public D7MoveGestureDetector(Context context, View view) {
        GestureDetector detector = new GestureDetector(context, this);
        view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    public void setPopClickListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event keeps the rest of the gesture coming; without it no fling is
        // reported.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mListener == null || Math.abs(velocityY) < Math.abs(velocityX)) {
            return false;
        }
        // Negative velocity is upward on screen, so an upward fling calls onTop.
        if (velocityY < 0) {
            mListener.onTop();
        } else {
            mListener.onBottom();
        }
        return true;
    }

    public interface OnScrollListener {
        void onTop();

        void onBottom();
    }
}
