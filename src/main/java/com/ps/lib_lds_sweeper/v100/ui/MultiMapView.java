/*
 * Map render view that never handles touch itself: onTouchEvent returns false without calling the
 * parent implementation, so touches are handed back up to the enclosing views.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ps.app.render.lib.a900.view.A900MapRenderView;

public class MultiMapView extends A900MapRenderView {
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
        return false;
    }
}
