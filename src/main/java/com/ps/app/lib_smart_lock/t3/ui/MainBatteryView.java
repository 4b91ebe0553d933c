/*
 * Renders a battery icon into a 200×200 offscreen bitmap and stretches that bitmap over the view
 * in onDraw. setBattery and setCharging rebuild the bitmap through initBitmap, recycling the
 * previous one. While charging, the bitmap holds the charge image scaled to fill it; otherwise it
 * holds a frame, a cap and a fill whose height follows the level in percent. Nothing is drawn
 * until onSizeChanged has supplied the destination rectangle.
 */
package com.ps.app.lib_smart_lock.t3.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.ps.app.lib_smart_lock.R;

import skin.support.widget.SkinCompatView;

public class MainBatteryView extends SkinCompatView {


    private int mWidth;
    private int mHeight;
    private float mBattery = 0;
    private Paint mPaint = new Paint();
    private Rect mRect_src;
    private RectF mRectF_des;
    private Bitmap mChargeBitmap;
    private boolean mIsCharging;

    public MainBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);

        // The default charge image is built here, and initBitmap runs once so that a bitmap exists
        // before any setter is called.
        mChargeBitmap = getBitmapFromDrawable(context, R.drawable.svg_smart_lock_t1_main_battery_none);
        initBitmap();
    }

    public MainBatteryView(Context context) {
        this(context, null);
    }

    public MainBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mRectF_des is null until the first size change, so any earlier draw is skipped.
        if (mBitmap != null && !mBitmap.isRecycled() && mRect_src != null && mRectF_des != null) {
            canvas.drawBitmap(mBitmap, mRect_src, mRectF_des, mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mRectF_des = new RectF(0, 0, mWidth, mHeight);
    }

    private volatile Bitmap mBitmap;

    public void setBattery(float battery) {
        mBattery = battery;
        initBitmap();
        invalidate();
    }

    /**
     * Rebuilds only when the state changes, unlike setBattery, which rebuilds on every call.
     */
    public void setCharging(boolean isCharging){
        if(mIsCharging!=isCharging){
            mIsCharging=isCharging;
            initBitmap();
            invalidate();
        }
    }

    /**
     * The new image is used from the next rebuild, not immediately.
     */
    public void setChargeBitmap(Bitmap bitmap) {
        mChargeBitmap = bitmap;
    }

    private void initBitmap() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        // Drawing at a fixed 200×200 keeps the coordinates below the same whatever the view size;
        // onDraw then scales the result.
        mBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        mRect_src = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        Canvas canvas = new Canvas(mBitmap);

        if(mIsCharging){
            canvas.drawBitmap(mChargeBitmap,new Rect(0,0,mChargeBitmap.getWidth(),mChargeBitmap.getHeight()),mRect_src,mPaint);
        }else{
            // 画框
            mPaint.setColor(getResources().getColor(R.color.lib_smart_lock_battery_frame));
            // The frame spans (35,30) to (165,190) with 15 px corners.
            RectF rectF = new RectF(35, 30, mBitmap.getWidth() - 35, mBitmap.getHeight() - 10);
            canvas.drawRoundRect(rectF, 15, 15, mPaint);

            // 画头部
            RectF header = new RectF();
            // The cap spans (80,5) to (120,20), centred above the frame.
            header.left = mBitmap.getWidth() / 2 - 20;
            header.top = 5;
            header.right = header.left + 40;
            header.bottom = header.top + 15;
            canvas.drawRect(header, mPaint);

            // 画进度底色
            int gap = 15;
            // With the 15 px inset, the track covers (50,45) to (150,175).
            RectF progressColor = new RectF(rectF.left + gap, rectF.top + gap, rectF.right - gap, rectF.bottom - gap);
            mPaint.setColor(Color.parseColor("#E7E9ED"));
            canvas.drawRect(progressColor, mPaint);

            // 画电池电量
            int battery_round = 5;
            RectF batteryRectF = new RectF();
            // A level of 0 or below leaves the track empty.
            if (mBattery > 0) {
                batteryRectF.left = progressColor.left + battery_round;
                batteryRectF.top = progressColor.top + battery_round;
                batteryRectF.right = progressColor.right - battery_round;
                batteryRectF.bottom = progressColor.bottom - battery_round;
                // The fill area is (55,50) to (145,170), 120 px high; at 50 percent the top is 170
                // − 120 × 0.5 = 110, so the fill grows up from the bottom.
                batteryRectF.top = batteryRectF.bottom - (batteryRectF.bottom - batteryRectF.top) * mBattery / 100f;
                mPaint.setColor(getBatteryColor());
                canvas.drawRect(batteryRectF, mPaint);
            }
        }

    }

    private int getBatteryColor() {
        // Levels of 10 or below use the low colour.
        if (mBattery <= 10) {
            return getResources().getColor(R.color.lib_smart_lock_battery_low_color);
        } else {
            return getResources().getColor(R.color.lib_smart_lock_battery_color);
        }
    }

    public static Bitmap getBitmapFromDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        // A BitmapDrawable returns its own bitmap, and a vector image is rasterised at its
        // intrinsic size. Any other type, or a null drawable, throws IllegalArgumentException.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

}
