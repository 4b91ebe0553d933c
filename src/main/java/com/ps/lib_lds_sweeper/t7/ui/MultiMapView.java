/*
 * Map render view that never consumes touch input: onTouchEvent returns false for every event, so
 * each touch is left to the parent views instead of being handled here.
 */
package com.ps.lib_lds_sweeper.t7.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ps.app.render.lib.t6.T6MapRenderView;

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
    public boolean onTouchEvent(MotionEvent event) {//禁止吃事件
        return false;
    }
}
