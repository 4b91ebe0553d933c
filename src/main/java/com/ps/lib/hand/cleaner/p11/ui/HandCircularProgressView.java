/*
 * Draws a full background ring, then an arc over it that starts at 12 o'clock and sweeps progress
 * as a share of max. setMax and setProgress each store their value and redraw.
 */
package com.ps.lib.hand.cleaner.p11.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ps.lib.hand.cleaner.R;

/**
 * A ring filled clockwise from the top in proportion to progress of max.
 */
public class HandCircularProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private int mMax = 100;
    private int mProgress;

    public HandCircularProgressView(Context context) {
        this(context, null);
    }

    public HandCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A stroke of width 12 makes both arcs rings rather than filled wedges.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(12);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mPaint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke width, so the ring's outer edge meets the view's
        // bounds instead of being cut off.
        mRectF.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(getResources().getColor(R.color.lib_hand_p11_ring_bg));
        canvas.drawArc(mRectF, 0, 360, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.lib_hand_cleaner_to_zero));
        // -90 degrees is the top. Example: progress 30 of max 120 sweeps 360 * 30 / 120 = 90
        // degrees. A max of 0 or less draws no arc.
        canvas.drawArc(mRectF, -90, mMax <= 0 ? 0 : 360f * mProgress / mMax, false, mPaint);
    }
}
