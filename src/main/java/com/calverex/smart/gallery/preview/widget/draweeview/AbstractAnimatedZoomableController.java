package com.calverex.smart.gallery.preview.widget.draweeview;

/**
 * The zoom of a picture view: its scale, between 1 and the largest scale allowed.
 */
public abstract class AbstractAnimatedZoomableController {
    private float maxScaleFactor = 2.0f;
    private float scaleFactor = 1.0f;

    public float getMaxScaleFactor() {
        return maxScaleFactor;
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /** Zooms to the scale, kept between 1 and the largest scale. */
    public void zoomTo(float scale) {
        scaleFactor = Math.max(1.0f, Math.min(maxScaleFactor, scale));
    }
}
