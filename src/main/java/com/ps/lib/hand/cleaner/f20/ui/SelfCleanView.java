/*
 * Draws a pill-shaped progress bar behind a LinearLayout's children. The bar is a white track with
 * rounded ends and a three-color gradient fill whose width follows a progress value from 0 to 100.
 * onSizeChanged records the size that dispatchDraw uses, and setProgress stores the value and
 * requests a redraw.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.utils.BitmapUtil;

public class SelfCleanView extends LinearLayout {

    /**
     * Gradient stops: the first color at the left edge of the fill, the second in its middle, the
     * third at its right edge.
     */
    private float[] mPosArr = {0, 0.5f, 1};
    private float mProgress = 0;

    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private Paint mPaintBg;

    private int[] mColorArr;
    private Bitmap mBitmap;

    public SelfCleanView(Context context) {
        this(context, null);
    }

    public SelfCleanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfCleanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintBg.setColor(0xffffffff);

        mColorArr = new int[]{getResources().getColor(R.color.lib_hand_f20_self_clean_color_1),
                getResources().getColor(R.color.lib_hand_f20_self_clean_color_2),
                getResources().getColor(R.color.lib_hand_f20_self_clean_color_3)};

        mBitmap = BitmapUtil.getBitmapFromDrawable(context, R.drawable.lib_hand_cleaner_00078);
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        // A corner radius of half the height makes both ends semicircles; the clip also applies to
        // the children drawn afterwards.
        path.addRoundRect(0, 0, mWidth, mHeight, mHeight / 2.0f, mHeight / 2.0f, Path.Direction.CCW);
        canvas.clipPath(path);

        canvas.drawColor(0xffffffff);

        // Progress is a percentage of the width, so 40 on a 300-pixel-wide view fills 120 pixels.
        float temWidth = mProgress * mWidth / 100.0f;

        // The gradient spans only the filled part, so all three colors are squeezed into a shorter
        // fill when progress is low.
        LinearGradient linearGradient = new LinearGradient(0, 0, temWidth, 0, mColorArr, mPosArr, Shader.TileMode.CLAMP);

        mPaint.setShader(linearGradient);

        canvas.drawRect(0, 0, temWidth, mHeight, mPaint);

        // Children are drawn after the bar, so they appear on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }
}
