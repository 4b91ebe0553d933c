/*
 * Lets a downward drag close a page. handleEvent reads each touch event, and a move past the touch
 * slop starts a drag that moves and shrinks the child view. Letting go then either closes the page
 * through the listener or springs the child back. The parent and child views must be set before
 * events arrive; until then every event passes through.
 */
package com.calverex.smart.gallery.preview.tool.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Closes a page by dragging its content down: the content follows the finger and shrinks; let go
 * further than the exit distance, the page is closed, else the content goes back.
 */
public class DragCloseHelper {
    public interface OnDragCloseListener {
        boolean intercept();

        void onDragStart();

        void onDragging(float percent);

        void onDragCancel();

        void onDragClose(boolean isShareElementMode);
    }

    /**
     * The platform's distance in pixels a finger must move before a drag begins.
     */
    private final int touchSlop;
    private boolean shareElementMode;
    private float minScale = 0.4f;
    /**
     * The pixel distance below the touch-down point past which letting go closes the page.
     */
    private int maxExitY = 500;
    private View parentView;
    private View childView;
    private OnDragCloseListener listener;
    private float downY;
    private boolean dragging;

    public DragCloseHelper(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShareElementMode(boolean shareElementMode) {
        this.shareElementMode = shareElementMode;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxExitY(int maxExitY) {
        this.maxExitY = maxExitY;
    }

    public void setDragCloseViews(View parentView, View childView) {
        this.parentView = parentView;
        this.childView = childView;
    }

    public void setDragCloseListener(OnDragCloseListener listener) {
        this.listener = listener;
    }

    /** True when the event is taken by the drag (the page below is not to see it). */
    public boolean handleEvent(MotionEvent event) {
        // When the listener's intercept() returns true, the event is left alone and the drag state
        // is not touched.
        if (childView == null || parentView == null || (listener != null && listener.intercept())) {
            return false;
        }
        // Worked out before the switch; on ACTION_DOWN it uses the old downY, but that value is
        // not read there.
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // A drag needs one finger and a downward move of more than the slop. Upward moves
                // never start one.
                if (!dragging && event.getPointerCount() == 1 && dy > touchSlop) {
                    dragging = true;
                    if (listener != null) {
                        listener.onDragStart();
                    }
                }
                if (dragging) {
                    // The drag as a share of the parent height, from 0 to 1; max(1, height) avoids
                    // dividing by zero before layout. For example, with a height of 2000, dy 600
                    // gives percent 0.3 and scale 0.7, and dy 1500 gives 0.25, raised to minScale
                    // 0.4.
                    float percent = Math.min(1f, Math.max(0f, dy) / Math.max(1, parentView.getHeight()));
                    float scale = Math.max(minScale, 1 - percent);
                    // Moving back above the start point keeps the child at its place, not above
                    // it.
                    childView.setTranslationY(Math.max(0f, dy));
                    childView.setScaleX(scale);
                    childView.setScaleY(scale);
                    if (listener != null) {
                        listener.onDragging(percent);
                    }
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // On a close the child stays where it is, and the listener is left to finish the
                // page.
                if (dy > maxExitY) {
                    if (listener != null) {
                        listener.onDragClose(shareElementMode);
                    }
                } else {
                    childView.setTranslationY(0);
                    childView.setScaleX(1);
                    childView.setScaleY(1);
                    if (listener != null) {
                        listener.onDragCancel();
                    }
                }
                return true;
            default:
                // Other actions, such as a second finger, are taken while a drag is on.
                return dragging;
        }
    }
}
