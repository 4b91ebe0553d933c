/*
 * Paints a round badge in three layers centred in the bounds: a filled gradient disc, a thin solid
 * ring and an outer dashed ring, with an optional drop shadow under the disc. onBoundsChange
 * derives the centre and a base radius from the bounds and asks for a redraw, and draw reads those
 * values, so bounds must be set before drawing. The two gradient colours and the shadow flag are
 * fixed at construction.
 */
package com.ps.app.lib_smart_lock.t1.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class BleDrawable extends Drawable {
    private Paint mPaint;
    private Paint mPaintLine;
    private Context mContext;

    private Rect mRect;
    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    private int mStartColor;
    private int mEndColor;
    private boolean mShadow;

    public BleDrawable(Context context, int startColor, int endColor, boolean hasShadow) {
        mShadow = hasShadow;
        mStartColor = startColor;
        mEndColor = endColor;
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaintLine = new Paint();
        mPaintLine.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // The shadow layer is set on the reused paint only when requested and is never cleared, so
        // it stays for every later draw.
        if (mShadow) {
            mPaint.setShadowLayer(50, 0, 20,
                    Color.parseColor("#55000000"));
        }
        Shader shader = new LinearGradient(mRect.right / 2, 0,
                mRect.right / 2, mRect.bottom,
                new int[]{mStartColor,
                        mEndColor},
                new float[]{0.0f, 1.0f},
                Shader.TileMode.CLAMP);
        mPaint.setShader(shader);
        // For bounds 400 px wide the base radius is 190, so the disc has radius 144.4, the solid
        // ring 163.4 and the dashed ring 190.
        canvas.drawCircle(mCenterX, mCenterY, 0.76f * mRadius, mPaint);
        mPaintLine.setShader(shader);
        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintLine.setStrokeWidth(dip2px(mContext, 0.5f));
        // The same paint ends each draw with a dash effect, so clearing it here keeps the middle
        // ring solid on the next draw.
        mPaintLine.setPathEffect(null);
        mPaintLine.setAlpha(109);
        canvas.drawCircle(mCenterX, mCenterY, 0.86f * mRadius, mPaintLine);
        mPaintLine.setAlpha(51);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{12, 12}, 0);
        mPaintLine.setPathEffect(dashPathEffect);
        Path path = new Path();
        path.addCircle(mCenterX, mCenterY, mRadius, Path.Direction.CCW);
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
        // The radius comes from the width alone while the vertical centre comes from the height,
        // so ring size follows only the width.
        mRadius = (mRect.right - mRect.left) / 2f * 0.95f;
        invalidateSelf();
    }


    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
