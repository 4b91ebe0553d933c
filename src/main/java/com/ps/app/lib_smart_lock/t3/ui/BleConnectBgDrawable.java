/*
 * Paints a dialog background: a grey capsule with a soft drop shadow, then the same capsule in
 * white on top, leaving a white rounded panel with a shadow beneath. draw reads the bounds cached
 * by onBoundsChange, so bounds must be set before the first draw.
 */
package com.ps.app.lib_smart_lock.t3.ui;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BleConnectBgDrawable extends Drawable {

    private Context mContext;
    private Paint mPaint;
    private Rect mRect;
    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    private Paint mPaintLine;

    public BleConnectBgDrawable(Context context) {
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
        mRadius = (mRect.right - mRect.left) / 2f * 0.95f;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // 加阴影效果
        mPaint.setShadowLayer(20, 0, 15, Color.parseColor("#33000000"));
        // Both gradient stops share one grey, so the fill is effectively a solid colour.
        LinearGradient linearGradient = new LinearGradient(mRect.right / 2, 0, mRect.right / 2, mRect.bottom, new int[]{Color.parseColor("#999999"), Color.parseColor("#999999")}, new float[]{0f, 0.1f}, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
        Path path = new Path();
        RectF rectF = new RectF();
        // The 35 px bottom inset, larger than the 10 px top inset, leaves room for the shadow cast
        // 15 px down with a 20 px blur.
        rectF.left = mRect.left + 20;
        rectF.top = mRect.top + 10;
        rectF.right = mRect.right - 20;
        rectF.bottom = mRect.bottom - 35;
        // Radii of 500 px give fully rounded ends as long as the inset rectangle's shorter side is
        // at most 1000 px.
        path.addRoundRect(rectF, new float[]{500, 500, 500, 500, 500, 500, 500, 500}, Path.Direction.CCW);
        canvas.drawPath(path, mPaint);

        // mPaintLine keeps the default fill style, so this pass covers the grey with white while
        // the shadow from mPaint stays visible around the edge.
        mPaintLine.setColor(
                Color.WHITE
        );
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


    /**
     * Rounds dp to the nearest whole pixel: 0.5 dp at density 3 gives 1.5 + 0.5 = 2 px.
     */
    public static int dip2px(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
