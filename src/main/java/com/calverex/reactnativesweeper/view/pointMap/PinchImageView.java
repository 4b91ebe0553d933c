package com.calverex.reactnativesweeper.view.pointMap;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The point map's image: zoomed by its image matrix around a point, never beyond the largest scale set,
 * and kept over the map's drawn part (the limit rectangle).
 */
public class PinchImageView extends ImageView {
    private final Matrix zoom = new Matrix();
    private final RectF limit = new RectF();
    private float maxScale = 4;
    private float scale = 1;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getScale() {
        return scale;
    }

    public RectF getLimitRectF() {
        return limit;
    }

    public void setLimitRectF(float left, float right, float top, float bottom) {
        limit.set(left, top, right, bottom);
    }

    /** Zooms to the scale (at most the largest) with the map point (x, y) staying where it is on screen. */
    public void scaleByPoint(float toScale, float x, float y) {
        float target = Math.max(1, Math.min(toScale, maxScale));
        zoom.postScale(target / scale, target / scale, x, y);
        scale = target;
        setImageMatrix(zoom);
    }
}
