/*
 * Draws a row of indicator dots: the selected one is a solid pill two dots wide, and the others
 * are translucent circles in the same color. onSizeChanged derives dot diameter, dot height and
 * gap from the view height alone. setPointCount and setSelectedIndex store their values and
 * trigger a redraw. Nothing is drawn until a count is set, because the count starts at -1.
 */
package com.ps.app.lib_smart_lock.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ps.app.lib_smart_lock.R;

public class PointView extends View {
    /**
     * -1 means no count has been set yet; a count of 0 passes the check in onDraw but draws
     * nothing.
     */
    private int mPointCount = -1;
    private int mSelectedIndex;
    private Paint mPaint;
    private int mWidth; //控件宽度
    private int mHeight; //控件高度
    private int mSelColor;
    private int mPointWidth; //点的直径
    private int mPointHeight; //点的高度
    private float mPointInterval; //点之间的间隔

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mSelColor = getResources().getColor(R.color.lib_smart_lock_main_color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectedIndex >= 0 && mPointCount >= 0) {
            // Centers the row, whose width is count + 1 diameters (the pill takes two) plus count
            // - 1 gaps. For example, a 300x30 view with 3 dots gives diameter 30 and gap 20, so
            // the row is 4*30 + 2*20 = 160 wide and starts at (300 - 160) / 2 = 70.
            float pointX = (mWidth - ((mPointCount + 1) * mPointWidth + (mPointCount - 1) * mPointInterval)) / 2f;
            float pointY = mHeight / 2f;
            for (int i = 0; i < mPointCount; i++) {
                if (i == mSelectedIndex) {
                    mPaint.setColor(mSelColor);
                    mPaint.setAlpha(255);
                    // 选中的点画成两个圆加中间矩形的长条
                    Path path = new Path();
                    // pointY is half the height, which is also the dot radius because the diameter
                    // equals the height. The two end circles sit at one and three radii from
                    // pointX and are joined by a full-height rectangle, giving a pill four radii
                    // (two diameters) wide.
                    float leftX = pointY + pointX;
                    path.addCircle(leftX, pointY, pointY, Path.Direction.CCW);
                    float rightX = pointX + pointY * 3;
                    path.addCircle(rightX, pointY, pointY, Path.Direction.CCW);
                    path.addRect(new RectF(leftX, 0, rightX,
                            mPointHeight), Path.Direction.CCW);
                    canvas.drawPath(path, mPaint);
                    // Advances past both diameters of the pill plus one gap, matching the width
                    // reserved for it in the centering formula.
                    pointX = pointX + 2 * mPointWidth + mPointInterval;
                } else {
                    mPaint.setColor(mSelColor);
                    // Alpha 76 out of 255 draws unselected dots at roughly 30% opacity.
                    mPaint.setAlpha(76);
                    canvas.drawCircle(pointX + mPointWidth / 2f, mHeight / 2f, mPointWidth / 2f, mPaint);
                    pointX = pointX + mPointWidth + mPointInterval;
                }
            }
        }
    }

    /**
     * 设置圆点的个数
     *
     * @param count
     */
    public void setPointCount(int count) {
        mPointCount = count;
        invalidate();
    }

    /**
     * 设置选中的位置
     *
     * @param index
     */
    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mPointHeight = mHeight;
        mPointWidth = mHeight;
        // The diameter equals the height and the gap is two-thirds of it; a 30px-high view gives
        // 30px dots and 20px gaps.
        mPointInterval = mHeight * 2f / 3;
    }
}
