/*
 * FrameLayout that counts its own dispatchDraw passes and tells a listener that loading is
 * complete on the second pass. reset() sets the count back to zero so the listener fires again on
 * the second draw after it.
 */
package com.calverex.smart.reactnative.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calverex.smart.reactnative.util.RNLog;

public class ThingReactRootView extends FrameLayout {

    public ThingReactRootView(Context context) {
        super(context);
    }

    public ThingReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThingReactRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ReactRootViewLoadedListener reactRootViewLoadedListener;

    public void setReactRootViewLoadedListener(ReactRootViewLoadedListener reactRootViewLoadedListener) {
        this.reactRootViewLoadedListener = reactRootViewLoadedListener;
    }

    private int drawCount;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Pre-increment means draws 1 to 9 are logged; the counter keeps rising after that, so
        // logging stops until reset().
        if (++drawCount < 10) {
            RNLog.i("dispatchDraw", "drawCount=" + drawCount);
            // Matches once per count cycle, so the listener fires a single time between resets.
            if (drawCount == 2) {
                if (this.reactRootViewLoadedListener != null) {
                    this.reactRootViewLoadedListener.onLoadComplete();
                }
            }
        }
    }

    public void reset() {
        this.drawCount = 0;
    }

    public interface ReactRootViewLoadedListener {
        void onLoadComplete();
    }
}
