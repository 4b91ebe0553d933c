/*
 * A Fresco picture view that scales itself with pinch and tap gestures. Each touch goes to a scale
 * detector and, if a tap listener is set, to a tap detector. Both end in zoomTo, which clamps the
 * scale in the controller and applies it as the view's scale.
 */
package com.calverex.smart.gallery.preview.widget.draweeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco picture view that zooms: pinch or double tap, up to its controller's largest scale.
 */
public class ZoomableDraweeViewSupport extends SimpleDraweeView {
    /**
     * The controller is abstract, so an empty subclass holds the scale, kept between 1 and the
     * largest scale (2 by default).
     */
    private final AbstractAnimatedZoomableController zoomableController = new AbstractAnimatedZoomableController() {
    };
    private final ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;
    private boolean allowTouchInterceptionWhileZoomed;
    private boolean longpressEnabled = true;

    public ZoomableDraweeViewSupport(Context context) {
        this(context, null);
    }

    public ZoomableDraweeViewSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies the current scale: 1.5 × 1.2 gives 1.8, and 1.5 × 1.5
                // gives 2.25, clamped to 2.
                zoomTo(zoomableController.getScaleFactor() * detector.getScaleFactor());
                return true;
            }
        });
    }

    public AbstractAnimatedZoomableController getZoomableController() {
        return zoomableController;
    }

    public boolean getAllowTouchInterceptionWhileZoomed() {
        return allowTouchInterceptionWhileZoomed;
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
        // The flag is stored as well, so it holds whether it is set before or after the tap
        // listener.
        if (tapDetector != null) {
            tapDetector.setIsLongpressEnabled(enabled);
        }
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        // A new detector replaces any earlier one and takes the stored long-press setting.
        tapDetector = new GestureDetector(getContext(), listener);
        tapDetector.setIsLongpressEnabled(longpressEnabled);
    }

    void zoomTo(float scale) {
        zoomableController.zoomTo(scale);
        // The clamped scale is applied as the view's own scale about its pivot, so the whole view
        // grows, not only the picture in it.
        setScaleX(zoomableController.getScaleFactor());
        setScaleY(zoomableController.getScaleFactor());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (tapDetector != null) {
            tapDetector.onTouchEvent(event);
        }
        // While zoomed in, the parent (for example a pager) is kept from taking the touches unless
        // that is allowed.
        if (getParent() != null && zoomableController.getScaleFactor() > 1.0f && !allowTouchInterceptionWhileZoomed) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always true, so the view gets the rest of every gesture.
        return true;
    }
}
