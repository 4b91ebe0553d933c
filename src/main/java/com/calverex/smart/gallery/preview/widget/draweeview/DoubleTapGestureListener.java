package com.calverex.smart.gallery.preview.widget.draweeview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on a zoomable picture: a double tap zooms in to the largest scale, or back out.
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ZoomableDraweeViewSupport draweeView;

    public DoubleTapGestureListener(ZoomableDraweeViewSupport draweeView) {
        this.draweeView = draweeView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        AbstractAnimatedZoomableController controller = draweeView.getZoomableController();
        draweeView.zoomTo(controller.getScaleFactor() > 1.0f ? 1.0f : controller.getMaxScaleFactor());
        return true;
    }
}
