/*
 * Turns vertical flings on a view into two callbacks. The constructor wires a GestureDetector into
 * the view's touch listener and reacts only in onFling, where the sign of the vertical velocity
 * picks the callback. The listener may be set at any time after construction and is read on each
 * fling.
 */
package com.ps.app.main.lib.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * describe 用手势监听滑动事件是否滑动到顶部和底部
 */
public class TopAndBottomGestureDetector {

    public interface OnScrollListener {
        void onTop();

        void onBottom();
    }

    /**
     * Null until setPopClickListener is called; flings before that are consumed without any
     * callback.
     */
    private OnScrollListener listener;
    private final GestureDetector mGestureDetector;

    public TopAndBottomGestureDetector(Context context, View view) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onFling(MotionEvent event0, MotionEvent event1,
                                   float velocityX, float velocityY) {
                // A negative velocityY (finger moving up the screen) calls onTop and a positive
                // one calls onBottom. Zero calls neither but still reports the fling as handled.
                if (velocityY < 0) {
                    if (listener != null) {
                        listener.onTop();
                    }
                    return true;
                } else if (velocityY > 0) {
                    if (listener != null) {
                        listener.onBottom();
                    }
                    return true;
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false makes the touch listener return false for the down event, so the
                // view's own touch handling still runs for it.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                return false;
            }


            @Override
            public void onShowPress(MotionEvent e) {

            }
        });
        // A clickable view consumes the down event itself. That keeps the following move and up
        // events coming to this listener, so the detector can see a complete fling.
        view.setClickable(true);
        view.setFocusable(true);
        // The listener returns the detector's result; when that is true, the view's onTouchEvent
        // is skipped for that event.
        view.setOnTouchListener((v, event) -> mGestureDetector.onTouchEvent(event));
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setPopClickListener(OnScrollListener listener) {
        this.listener = listener;
    }

}
