/*
 * Paints a circular button background: a filled circle with a vertical gradient between two given
 * colours, surrounded by a faint dashed ring in the same gradient, with an optional drop shadow.
 * onBoundsChange caches the centre and a radius taken from the width only, and draw uses them, so
 * bounds must be set before drawing.
 */
package com.ps.app.lib_smart_lock.t3.ui;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BleDrawable extends Drawable {

    private int mStartColor;
    private int mEndColor;
    private Context mContext;
    private Paint mPaint;
    private Rect mRect;
    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    private Paint mPaintLine;


    private boolean mShadow;

    public BleDrawable(Context context, int startColor, int endColor, boolean shadow) {
        this.mShadow = shadow;
        mStartColor = startColor;
        mEndColor = endColor;
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mPaintLine = new Paint();
        mPaintLine.setAntiAlias(true);

    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mRect = bounds;
        mCenterX = (mRect.right - mRect.left) / 2f;
        mCenterY = (mRect.bottom - mRect.top) / 2f;
        // The radius is 95% of half the width; for a 200 px wide bound it is 95, and the height
        // does not change it.
        mRadius = (mRect.right - mRect.left) / 2f * 0.95f;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // mShadow is fixed at construction, so the shadow layer is either set on every draw or
        // never.
        if (mShadow) {
            // 加阴影效果
            mPaint.setShadowLayer(50, 0, 20, Color.parseColor("#55000000"));
        }
        LinearGradient linearGradient = new LinearGradient(mRect.right / 2, 0, mRect.right / 2, mRect.bottom, new int[]{mStartColor, mEndColor}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
        // The filled circle uses 0.86 of the ring radius, so 95 × 0.86 ≈ 81.7 px for a 200 px
        // width, leaving a gap between fill and ring.
        canvas.drawCircle(mCenterX, mCenterY, mRadius * 0.86f, mPaint);

        mPaintLine.setShader(linearGradient);

        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintLine.setStrokeWidth(dip2px(mContext, 0.5f));
        mPaintLine.setPathEffect(null);
        // A paint alpha of 51 (20% of 255) scales the shader colours, which makes the dashed ring
        // faint.
        mPaintLine.setAlpha((int) (255f * 0.2f));
        mPaintLine.setPathEffect(new DashPathEffect(new float[]{12, 12}, 0));
        Path path = new Path();
        path.addCircle(mCenterX, mCenterY, mRadius, Path.Direction.CCW);
        canvas.drawPath(path, mPaintLine);

    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    public static int dip2px(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
