/*
 * A map render view for the multi-map screen that ignores all touch input, so the user cannot pan
 * or move the map by touch.
 */
package com.ps.lib_lds_sweeper.t6.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ps.app.render.lib.t6.T6MapRenderView;

/**
 * 多地图的界面，使用此view, 不会允许用户滑动
 */
public class MultiMapView extends T6MapRenderView {

    public MultiMapView(Context context) {
        super(context);
    }

    public MultiMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false tells Android the event was not consumed, so the gesture passes back up
        // to the parent views.
        return false;
    }

}
