/*
 * Draws a circular progress ring: a grey full circle as the track and a coloured arc over it whose
 * sweep follows the progress value. setProgress stores the value and invalidates, onSizeChanged
 * records the size that onDraw uses, and the constructor fixes the round-capped stroke width.
 */
package com.ps.app.lib_smart_lock.t1.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ps.app.lib_smart_lock.R;

public class CreateCardProgressView extends View {


    private int mWidth;
    private int mHeight;
    private int mCenterX;
    private int mCenterY;
    private int strokeWidth;
    private float mProgress;
    private Paint mPaint = new Paint();

    public CreateCardProgressView(Context context) {
        this(context, null);
    }

    public CreateCardProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreateCardProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 抗锯齿
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        strokeWidth = dip2px(context, 6);
        mPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画背景
        mPaint.setColor(Color.parseColor("#D8D8D8"));
        // Both axes of the square come from the width, inset by the stroke width on every side.
        RectF rectF = new RectF(strokeWidth, strokeWidth, mWidth - strokeWidth, mWidth - strokeWidth);
        canvas.drawArc(rectF, 0, 360, false, mPaint);
        // 画进度
        mPaint.setColor(getResources().getColor(R.color.lib_smart_lock_main_color));
        // Progress is a fraction where 1 is a full turn. The arc starts at -90 degrees (the top)
        // and sweeps clockwise, so 0.25 ends at the right-hand side.
        canvas.drawArc(rectF, -90f, mProgress * 360f, false, mPaint);
    }

    /**
     * The value is not clamped, so it is drawn exactly as given.
     */
    public void setProgress(float progress) {
        Log.d("lsdjflsd","progress :"+progress);
        this.mProgress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mCenterX = mWidth / 2;
        mCenterY = mHeight / 2;
    }
    /**
     * Multiplies dp by density and rounds half up; 6 dp at density 2.0 gives a 12 px stroke.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
