/*
 * Draws progress as a ring: a light grey full circle, a blue arc that starts at the top and runs
 * clockwise over value/100 of 360 degrees, and the whole-number percentage in the middle. setValue
 * jumps to a value and setValueAnimated moves to it over time. Both clamp the target to 0..100 and
 * first cancel any running animation, so only one source changes value at a time.
 */
package com.caldator.bind.view.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pairing progress ring: an arc filled to value out of 100, with the value as a percentage in
 * the middle.
 */
public class CircleProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float value;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Both sizes are in raw pixels, not dp, so the ring and the text look smaller on denser
        // screens.
        ringPaint.setStrokeWidth(12);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40);
        textPaint.setColor(Color.DKGRAY);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        if (animator != null) {
            animator.cancel();
        }
        // Clamped to 0..100; for example, 130 becomes 100 and -5 becomes 0.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void setValueAnimated(float value, long durationMs) {
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the current value, so one started halfway through another
        // carries on from where the first stopped.
        animator = ValueAnimator.ofFloat(this.value, Math.max(0, Math.min(100, value)));
        animator.setDuration(durationMs);
        animator.addUpdateListener(a -> {
            // Each animation frame stores the new value and redraws.
            this.value = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so an inset of one full width, 12, keeps the 6
        // px outer half inside the view with a 6 px margin left over.
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // The start angle -90 is twelve o'clock; a value of 25 sweeps 90 degrees round to three
        // o'clock.
        canvas.drawArc(bounds, -90, 360 * value / 100, false, ringPaint);
        // The cast cuts off the fraction, so 99.7 shows as "99%". Moving the baseline down by a
        // third of the text size puts the digits near the vertical centre.
        canvas.drawText((int) value + "%", getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
    }
}
