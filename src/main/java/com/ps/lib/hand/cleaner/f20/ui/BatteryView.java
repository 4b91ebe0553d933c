/*
 * Renders a battery icon into a fixed 200x100 offscreen bitmap and scales that bitmap onto the
 * whole view on each draw. setBattery and setCharging rebuild the bitmap through initBitmap: while
 * charging it shows a cropped charging image, otherwise a frame, a cap and a fill sized by the
 * level. The view's size only affects the destination rectangle set in onSizeChanged, so nothing
 * is drawn before the first layout.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ps.lib.hand.cleaner.R;

public class BatteryView extends View {

    private static final int WIDTH_DEFAULT = 200;
    private static final int HEIGHT_DEFAULT = 100;
    /**
     * Battery level, treated as a percentage; it is kept while charging and used once charging
     * ends.
     */
    private float mBattery = 100;
    private int mWidth;
    private int mHeight;
    private volatile Bitmap mBitmap;
    private Bitmap mBitmapBatteryCharging;
    private Rect mRect_src;
    private RectF mRectF_des;
    private Paint mPaint;
    private boolean mIsCharging;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mBitmapBatteryCharging = BitmapFactory
                .decodeResource(getResources(), R.drawable.battery_charging);
        initBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skips drawing until onSizeChanged has created mRectF_des, and while the bitmap is absent
        // or recycled.
        if (mBitmap != null && !mBitmap.isRecycled() && mRect_src != null && mRectF_des != null) {
            canvas.drawBitmap(mBitmap, mRect_src, mRectF_des, mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // Only the destination changes on resize; the 200x100 source is stretched to w by h, so
        // the icon's proportions follow the view's.
        mRectF_des = new RectF(0, 0, mWidth, mHeight);
    }

    public void setBattery(float battery) {
        this.mBattery = battery;
        // While charging, the new level is stored but the bitmap is not rebuilt, so the charging
        // image stays until setCharging(false).
        if (!mIsCharging) {
            initBitmap();
            invalidate();
        }
    }

    public void setCharging(boolean flag) {
        if (mIsCharging != flag) {
            Log.d("lkdsjfldsf", "setCharging flag:" + flag);
            mIsCharging = flag;
            initBitmap();
            invalidate();
        }
    }

    private void initBitmap() {
        // Recycles the previous bitmap before allocating a new one, so each rebuild keeps one
        // 200x100 ARGB bitmap at a time.
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = Bitmap.createBitmap(WIDTH_DEFAULT, HEIGHT_DEFAULT, Bitmap.Config.ARGB_8888);
        mRect_src = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        Canvas canvas = new Canvas(mBitmap);
        if (mIsCharging) {
            int battery_charging_height = 55;
            // Crops 55 pixels off the top and off the bottom of the charging image and stretches
            // the rest over the full bitmap.
            Rect rect = new Rect(0, battery_charging_height, mBitmapBatteryCharging.getWidth(),
                    mBitmapBatteryCharging.getHeight() - battery_charging_height);
            canvas.drawBitmap(mBitmapBatteryCharging, rect, new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                    mPaint);
        } else {
            int outsideFrameWidthHeight = 20;
            mPaint.setColor(getResources().getColor(R.color.lib_hand_f20_battery_frame_color));
            int insideFrameWidthHeight = 10;
            // The outer frame spans 0..180 by 0..100, leaving 20 pixels on the right for the cap.
            RectF outSideRectF = new RectF(0, 0, mBitmap.getWidth() - outsideFrameWidthHeight, mBitmap.getHeight());
            canvas.drawRoundRect(outSideRectF, 20, 20, mPaint);
            int batteryCapWidth = 20;
            int batteryCapHeight = 20;
            RectF headRectF = new RectF();
            // The cap overlaps the frame by 8: its box is 172..192 by 40..60, and the right-hand
            // half-disc drawn from it reaches x 192.
            headRectF.left = outSideRectF.right - 8;
            headRectF.top = outSideRectF.bottom / 2 - batteryCapHeight / 2;
            headRectF.right = headRectF.left + batteryCapWidth;
            headRectF.bottom = headRectF.top + batteryCapHeight;
            canvas.drawArc(headRectF, -90, 180, true, mPaint);

            // Inset by 10 on every side, the white inner area is 10..170 by 10..90.
            RectF insideRectF = new RectF(outSideRectF.left + insideFrameWidthHeight,
                    outSideRectF.top + insideFrameWidthHeight,
                    outSideRectF.right - insideFrameWidthHeight,
                    outSideRectF.bottom - insideFrameWidthHeight);
            mPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(insideRectF, 15, 15, mPaint);
            // At 0 or below, only the empty white interior shows; otherwise the fill box is the
            // inner area inset by 5, that is 15..165 by 15..85.
            if (mBattery > 0) {
                int batteryInsidePadding = 5;
                RectF batteryRectF = new RectF();
                batteryRectF.left = insideRectF.left + batteryInsidePadding;
                batteryRectF.top = insideRectF.top + batteryInsidePadding;
                batteryRectF.right = insideRectF.right - batteryInsidePadding;
                batteryRectF.bottom = insideRectF.bottom - batteryInsidePadding;
                // Scales the width from the left edge: at 50%, the fill spans 15 to 90, a width
                // of 75.
                batteryRectF.right = batteryRectF.left
                        + (batteryRectF.right - batteryRectF.left) * mBattery / 100;
                // The selected state is read only when the bitmap is rebuilt, so a change in
                // selection shows at the next rebuild.
                int batteryColor = isSelected() ? R.color.lib_hand_f20_battery_error_color :
                        R.color.lib_hand_f20_battery_color;
                mPaint.setColor(getResources().getColor(batteryColor));
                canvas.drawRoundRect(batteryRectF, 15, 15, mPaint);
            }
        }
    }

}
