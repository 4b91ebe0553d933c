/*
 * Draws a battery icon into a private 200 by 200 bitmap, and onDraw scales that bitmap onto the
 * whole view. setBattery always rebuilds the bitmap; setCharging rebuilds it only when the
 * charging flag changes; both then call invalidate. While charging, the charge image is stretched
 * over the bitmap. Otherwise a frame, a pole, a white inner area and a fill whose height follows
 * mBattery are painted.
 */
package com.caldator.rg.sweeper.sweeper830.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.caldator.rg.sweeper.R;
import com.ps.app.render.lib.a900.view.A900MapRenderView;

public class CopyA900BatteryView extends View {
    private Paint mPaint;
    private float mBattery = 0;
    private RectF mRectF_des;
    private Rect mRect_src;
    private int mWidth;
    private int mHeight;
    private volatile Bitmap mBitmap;
    /**
     * 充电时的bitmap
     */
    private Bitmap mChargeBitmap;
    private boolean mIsCharging;

    public CopyA900BatteryView(Context context) {
        this(context, null);

    }

    public CopyA900BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CopyA900BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mChargeBitmap = A900MapRenderView.getBitmapFromDrawable(context,
                R.drawable.svg_battery_charging);
        initBitmap();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mRectF_des stays null until onSizeChanged runs, so nothing is drawn before the first
        // layout.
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

    public void setBattery(float battery) {
        mBattery = battery;
        initBitmap();
        invalidate();
    }

    public void setCharging(boolean charging) {
        if (mIsCharging != charging) {
            Log.d("lkdsjfldsf","setCharging flag:"+charging);
            mIsCharging = charging;
            initBitmap();
            invalidate();
        }
    }

    public void setChargeBitmap(Bitmap bitmap) {
        // The image is only stored here; it shows on the next rebuild, which setBattery or a
        // change in setCharging triggers.
        this.mChargeBitmap = bitmap;
    }

    private void initBitmap() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = Bitmap.createBitmap(200, 200,
                Bitmap.Config.ARGB_8888);
        mRect_src = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        Canvas canvas = new Canvas(mBitmap);
        if (mIsCharging) {
            canvas.drawBitmap(mChargeBitmap, new Rect(0, 0, mChargeBitmap.getWidth(), mChargeBitmap.getHeight()), mRect_src, mPaint);
        }else {
            // 绘制电池外框
            mPaint.setColor(getResources().getColor(R.color.lib_rg_sweeper_battery_frame));
            // On the 200 by 200 bitmap the frame spans x 35 to 165 and y 30 to 190.
            RectF outFrame = new RectF(25 + 10, 20 + 10, mBitmap.getWidth()
                    - 25 - 10, mBitmap.getHeight() - 10);
            canvas.drawRoundRect(outFrame, 20, 20, mPaint);
            //正极
            RectF pole = new RectF();
            // The pole is a 30 by 30 oval at x 85 to 115 and y 13 to 43. drawArc from -180
            // sweeping 180 paints its upper half as a wedge, which ends at y 28, just above the
            // frame top at 30.
            pole.left = mBitmap.getWidth() / 2 - 15;
            pole.top = 3 + 10;
            pole.right = pole.left + 30;
            pole.bottom = pole.top + 30;
            // 180°半圆

            canvas.drawArc(pole, -180, 180, true, mPaint);
            // 画电池的颜色
            RectF mRectF_battery = new RectF(outFrame.left + 10, outFrame.top + 10, outFrame.right - 10, outFrame.bottom + 10 - 20);
            mPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(mRectF_battery, 15, 15, mPaint);
            // 绘制电池当前电量
            RectF batteryRectF = new RectF();
            // A level of 0 or below draws no fill and leaves the white inner area empty.
            if (mBattery > 0) {
                batteryRectF.left = mRectF_battery.left + 5;
                batteryRectF.top = mRectF_battery.top + 5;
                batteryRectF.right = mRectF_battery.right - 5;
                batteryRectF.bottom = mRectF_battery.bottom - 5;
                // The fill grows up from the bottom. The inset box runs from y 45 to 175, so it is
                // 130 high, and at mBattery 40 the top becomes 175 - 130 * 40 / 100 = 123. The
                // level is used without clamping.
                batteryRectF.top = batteryRectF.bottom - (batteryRectF.bottom - batteryRectF.top)
                        * mBattery / 100;
                // 绘制当前电量的矩形
                mPaint.setColor(isSelected() ? getResources().getColor(
                        R.color.lib_rg_sweeper_battery_low_color) :getResources().getColor(
                        R.color.lib_rg_sweeper_battery_color));
                // The low colour depends on isSelected() at rebuild time, so a change in selection
                // shows only after the next setBattery call or charging change.
                canvas.drawRoundRect(batteryRectF, 15, 15, mPaint);
            }
        }

    }



}
