/*
 * Page indicator that draws a row of dots and stretches the selected one into a pill twice as
 * wide. onSizeChanged derives every size from the view height. setPointCount and setSelectedIndex
 * store a value and ask for a redraw, and onDraw centers the row horizontally.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ps.lib_lds_sweeper.R;

//指示点
public class PointView extends View {
    private int mWidth;
    private int mHeight;
    private int mPointHeight;
    private int mPointWidth;
    private float mPointInterval;
    /**
     * -1 means no count has been set yet, which keeps onDraw from drawing anything.
     */
    private int mPointCount = -1;
    private int mSelectedIndex;
    private Paint mPaint = new Paint();
    private int mSelColor;
    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mSelColor = getResources().getColor(R.color.lib_lds_sweeper_a900_main_color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectedIndex >= 0 && mPointCount >= 0) {
            // Row width is one pill (2 × dot width) plus one dot and one gap for each other point;
            // with height 12, three points and width 100 this is 24+24+16=64, so drawing starts at
            // 18.
            float left = (mWidth - (2 * mPointWidth + mPointWidth * (mPointCount - 1) + mPointInterval * (mPointCount - 1))) / 2;
            float radisu = mHeight / 2.0F;
            for (int i = 0; i < mPointCount; i++) {
                if (i == mSelectedIndex) {
                    mPaint.setColor(mSelColor);
                    mPaint.setAlpha(0xFF);
                    // The pill is two circles of radius h/2 joined by a rectangle between their
                    // centers, spanning left to left+2h.
                    Path path = new Path();
                    path.addCircle(left + radisu, radisu, radisu, Path.Direction.CCW);
                    path.addCircle(left + radisu * 3, radisu, radisu, Path.Direction.CCW);
                    path.addRect(new RectF(left + radisu, 0, left + radisu * 3, mPointHeight), Path.Direction.CCW);
                    canvas.drawPath(path, mPaint);
                    // Continuing the example with index 1: the first dot covers 18–30, the pill
                    // 38–62 and the last dot 70–82, which ends 18 from the right edge.
                    left += 2 * mPointWidth + mPointInterval;
                } else {
                    mPaint.setColor(mSelColor);
                    mPaint.setAlpha(0x4C);
                    canvas.drawCircle( left + radisu, radisu, radisu, mPaint);
                    left += mPointWidth + mPointInterval;
                }
            }
        }
    }

    public void setPointCount(int pointCount) {
        mPointCount = pointCount;
        invalidate();
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mPointHeight = h;
        mPointWidth = h;
        // Dots are squares the size of the view height and gaps are two thirds of it; the width
        // only moves where the row starts.
        mPointInterval = 2.0F * h / 3.0F;
    }

}
