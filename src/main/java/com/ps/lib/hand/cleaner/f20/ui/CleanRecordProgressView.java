/*
 * Circular progress ring drawn over a layout that holds a percentage label. The inherited
 * visibility check starts the animation. Each frame updates the label and this class's own
 * progress. Once loading has started, dispatchDraw paints a full background ring plus a progress
 * arc.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ps.lib.hand.cleaner.R;

public class CleanRecordProgressView extends AnimationLinearLayout {
    private Paint mPaint;
    private RectF mRectF;
    private TextView mTv_progress;
    /**
     * Shadows the parent's mProgress: the parent keeps the target value, while this field holds
     * the current animated value used for the arc, starting at 100.
     */
    private int mProgress = 100;
    private int mCenterX;
    private int mCenterY;
    private int mWidth;
    private int mHeight;
    private int mBgColor;
    private int mProgressColor;

    public CleanRecordProgressView(Context context) {
        this(context, null);
    }

    public CleanRecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CleanRecordProgressView, 0, 0);

        // A color given as a resource reference is resolved through Resources, and a literal color
        // is read directly with a fallback. An absent attribute leaves the color 0, which is
        // transparent.
        if (typedArray.hasValue(R.styleable.CleanRecordProgressView_progress_bg_color)) {
            final int resourceId = typedArray.getResourceId(R.styleable.CleanRecordProgressView_progress_bg_color, 0);
            if (resourceId != 0) {
                mBgColor = context.getResources().getColor(resourceId);
            } else {
                mBgColor = typedArray.getColor(R.styleable.CleanRecordProgressView_progress_bg_color, Color.parseColor("#E0E4EB"));
            }
        }
        if (typedArray.hasValue(R.styleable.CleanRecordProgressView_progress_color)) {
            final int resourceId = typedArray.getResourceId(R.styleable.CleanRecordProgressView_progress_color, 0);

            if (resourceId != 0) {
                mProgressColor = context.getResources().getColor(resourceId);
            } else {
                mProgressColor = typedArray.getColor(R.styleable.CleanRecordProgressView_progress_color, Color.parseColor("#E0E4EB"));
            }
        }

        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(SizeUtils.dp2px(10));

        // The inflated layout must contain tv_progress, since onAnimationUpdate writes to it on
        // every frame.
        inflate(context, R.layout.view_clean_record_progress, this);
        mTv_progress = findViewById(R.id.tv_progress);
    }

    @Override
    public void onAnimationUpdate(int value) {
        mProgress = value;
        mTv_progress.setText(mProgress + "%");
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Rotating -90 degrees about the center starts the arc at the top; a progress of 45 sweeps
        // 360*45/100 = 162 degrees.
        if (mIsLoadAnimation) {
            int saveCount = canvas.save();
            canvas.rotate(-90, mCenterX, mCenterY);
            mPaint.setColor(mBgColor);
            canvas.drawArc(mRectF, 0, 360, false, mPaint);
            mPaint.setColor(mProgressColor);
            canvas.drawArc(mRectF, 0, 360 * mProgress / 100.0f, false, mPaint);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mCenterX = mWidth / 2;
        mCenterY = mHeight / 2;

        // The rect is inset by half the stroke so the stroke stays inside the bounds: a 30 px
        // stroke on a 200 px view gives a rect from 15 to 185.
        float strokeWidth = mPaint.getStrokeWidth() / 2;
        mRectF = new RectF(strokeWidth, strokeWidth, mWidth - strokeWidth, mHeight - strokeWidth);
    }

    @Override
    protected boolean isCover() {
        return getGlobalVisibleRect(new Rect());
    }
}
