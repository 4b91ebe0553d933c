/*
 * Draws a shadowed, fully rounded bar behind a view, sized from the bounds Android passes in.
 * onBoundsChange stores those bounds and requests a redraw. draw then builds a vertical gradient
 * shader and a rounded path inset from the bounds, and paints that path twice: first with the
 * shadowed gradient paint, then with a white paint.
 */
package com.ps.app.lib_smart_lock.t1.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class BleConnectBgDrawable extends Drawable {
    private Paint mPaint;
    private Paint mPaintLine;
    private Context mContext;

    private Rect mRect;
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    public BleConnectBgDrawable(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaintLine = new Paint();
        mPaintLine.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.setShadowLayer(20,
                0, 15, Color.parseColor("#33000000"));
        // The gradient runs down the horizontal middle, found by integer halving of mRect.right.
        // draw reads mRect, which only onBoundsChange sets, so bounds must be assigned before the
        // first draw.
        Shader shader = new LinearGradient(mRect.right / 2, 0,
                mRect.right / 2, mRect.bottom,
                new int[]{Color.parseColor("#999999"),
                        Color.parseColor("#999999")},
                new float[]{0.0f, 0.1f},
                Shader.TileMode.CLAMP);
        mPaint.setShader(shader);
        Path path = new Path();
        RectF rectF = new RectF();
        // The bottom inset of 35 is larger than the top inset of 10, which leaves room below for
        // the shadow offset 15 px downward; for bounds 0,0,600,200 the shape spans 20,10 to
        // 580,165.
        rectF.left = mRect.left + 20;
        rectF.top = mRect.top + 10;
        rectF.right = mRect.right - 20;
        rectF.bottom = mRect.bottom - 35;
        // Each of the four corners gets an x and y radius of 500.
        path.addRoundRect(rectF,
                new float[]{500, 500, 500, 500, 500, 500, 500, 500},
                Path.Direction.CCW);
        canvas.drawPath(path, mPaint);
        mPaintLine.setColor(Color.WHITE);
        canvas.drawPath(path, mPaintLine);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mRect = bounds;
        mCenterX = (mRect.right - mRect.left) / 2f;
        mCenterY = (mRect.bottom - mRect.top) / 2f;
        mRadius = (mRect.right - mRect.left) / 2f * 0.95f;
        invalidateSelf();
    }


    /**
     * Converts dp to whole pixels by scaling with the display density and adding 0.5 before
     * truncating; at density 3.0, 6 dp gives 18.5, which becomes 18.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
