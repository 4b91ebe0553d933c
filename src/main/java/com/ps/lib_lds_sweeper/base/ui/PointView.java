/*
 * Draws a row of equal dots, one of them highlighted, as a page indicator. onSizeChanged derives
 * the dot size and gap from the view height. setPointCount and setSelectedIndex store their value
 * and invalidate, so onDraw repaints. Nothing is drawn until a count of zero or more is set,
 * because the count starts at -1.
 */
package com.ps.lib_lds_sweeper.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ps.lib_lds_sweeper.R;

public class PointView extends View {

    private int mPointCount = -1;
    /**
     * Defaults to 0. An index at or beyond the count leaves every dot grey, and a negative index
     * makes onDraw draw nothing.
     */
    private int mSelectedIndex;

    private Paint mPaint = new Paint();
    private int mWidth;
    private int mHeight;
    private int mPointHeight;
    private int mPointWidth;
    private float mPointInterval;
    private int mSelColor;
    private int mDefColor;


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
        mDefColor = Color.parseColor("#999999");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectedIndex < 0 || mPointCount < 0) {
            return;
        }

        // Centers the row; with h=30 (dot 30, gap 20) and 3 dots in w=300, offset = (300 - (3*30 +
        // 2*20)) / 2 = 85. The width term counts count dots and count-1 gaps, so the row sits at
        // true center.
        float offsetX= (mWidth - ((mPointCount * mPointWidth) + ((mPointCount - 1) * mPointInterval)))/2;
        float offsetY = mHeight /2f;
        // The radius is half the height, so each circle spans the full height and matches the dot
        // width used for spacing.
        float radius = mHeight /2f;
        for (int i = 0; i < mPointCount; i++) {
            if (i == mSelectedIndex) {
                mPaint.setColor(mSelColor);
            }else {
                mPaint.setColor(mDefColor);
            }
            canvas.drawCircle(offsetX + radius, offsetY, radius, mPaint);
            // Each step moves by one diameter plus one gap, so the edges of neighbouring dots are
            // exactly one gap apart.
            offsetX += mPointWidth + mPointInterval;
        }
    }

    public void setPointCount(int pointCount) {
        mPointCount = pointCount;
        invalidate();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
        invalidate();
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        mPointHeight = mHeight;
        mPointWidth = mHeight;
        // The gap is two thirds of the height and is kept as a float so it is not truncated; for
        // example h=31 gives a gap of about 20.67.
        mPointInterval = mHeight * 2f / 3f;
    }
}
