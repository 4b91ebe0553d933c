/*
 * Draws a battery icon into a fixed 200×200 offscreen bitmap and scales that bitmap to the view's
 * size in onDraw. While charging, the bitmap holds the charge image. Otherwise it holds a coloured
 * outline with a cap, a white interior and a fill whose height follows the battery percentage,
 * coloured by the low and mid thresholds. setBattery and setCharging rebuild the bitmap and
 * redraw; the threshold and charge-image setters only store values, which take effect at the next
 * rebuild.
 */
package com.ps.lib_lds_sweeper.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.lib_lds_sweeper.R;

import skin.support.widget.SkinCompatView;

public class MainBatteryView extends SkinCompatView {
    private int mWidth, mHeight;
    private float mBattery = 0;
    /**
     * Levels at or below lowBattery percent use the too-low colour, levels up to midBattery use
     * the low colour, and anything above uses the normal colour.
     */
    private int lowBattery = 15;
    private int midBattery = 20;
    private boolean mIsCharging;
    private Paint mPaint;
    private Bitmap mChargeBitmap;

    public MainBatteryView(Context context) {
        this(context, null);
    }

    public MainBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mChargeBitmap = A900MapRenderView.getBitmapFromDrawable(context, R.drawable.lib_lds_sweeper_00147);
        initBitmap();
    }

    private Rect mRect_src;
    private RectF mRectF_des;
    private volatile Bitmap mBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until onSizeChanged has set the destination rectangle, or while the
        // bitmap is recycled.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            if (mRect_src != null && mRectF_des != null) {
                canvas.drawBitmap(mBitmap, mRect_src, mRectF_des, mPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        mRectF_des = new RectF(0, 0, mWidth, mHeight);
    }

    /**
     * 设置电池电量（百分比）
     */
    public void setBattery(float battery) {
        mBattery = battery;
        initBitmap();
        invalidate();
    }

    // 设置充电中
    public void setCharging(boolean isCharging) {
        // Only a change of charging state rebuilds the bitmap, whereas setBattery rebuilds even
        // for an unchanged value.
        if (this.mIsCharging != isCharging) {
            mIsCharging = isCharging;
            initBitmap();
            invalidate();
        }
    }

    /**
     * 设置电池低电量
     */
    public void setLowBattery(int lowBattery) {
        this.lowBattery = lowBattery;
    }

    public void setMidBattery(int midBattery) {
        this.midBattery = midBattery;
    }

    public void setChargeBitmap(Bitmap bitmap) {
        mChargeBitmap = bitmap;
    }

    private void initBitmap() {
        // The previous bitmap is recycled before being replaced; every rebuild allocates a new
        // 200×200 ARGB_8888 bitmap, which is 160,000 bytes.
        if (mBitmap != null) mBitmap.recycle();

        mBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        mRect_src = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        Canvas canvas = new Canvas(mBitmap);
        if (mIsCharging) {
            Rect src = new Rect(0, 0, mChargeBitmap.getWidth(), mChargeBitmap.getHeight());
            canvas.drawBitmap(mChargeBitmap, src, mRect_src, mPaint);
        } else {

            mPaint.setColor(getBatteryColor());

            // Sizes are in bitmap pixels. The outline spans x 35 to 165 and y 30 to 190. The cap
            // is 40 wide at x 80 to 120 and y 13 to 28. The white interior, inset by 15, spans x
            // 50 to 150 and y 45 to 175.
            RectF outerRect = new RectF(35, 30, mBitmap.getWidth() - 35, mBitmap.getHeight() - 10);
            canvas.drawRect(outerRect, mPaint);

            RectF outerRect_head = new RectF();
            float dp_30 = 40f;
            float dp_20 = 13f;
            float dp_2 = 15f;
            outerRect_head.left = mBitmap.getWidth() / 2 - dp_30 / 2;
            outerRect_head.top = dp_20;
            outerRect_head.right = outerRect_head.left + dp_30;
            outerRect_head.bottom = outerRect_head.top + dp_2;
            canvas.drawRect(outerRect_head, mPaint);

            float padding = 15f;
            RectF innerRect = new RectF(outerRect.left + padding, outerRect.top + padding,
                    outerRect.right - padding, outerRect.bottom - padding);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(innerRect, mPaint);

            RectF batteryLevelRect = new RectF();
            if (mBattery > 0) {
                float batteryPadding = 0;
                batteryLevelRect.left = innerRect.left + batteryPadding;
                batteryLevelRect.top = innerRect.top + batteryPadding;
                batteryLevelRect.right = innerRect.right - batteryPadding;
                batteryLevelRect.bottom = innerRect.bottom - batteryPadding;
                // The fill rises from the interior's bottom by 130 × percent / 100, so at 50% the
                // top is 175 − 65 = 110; a level of zero or below draws no fill.
                batteryLevelRect.top = (batteryLevelRect.bottom - ((batteryLevelRect.bottom - batteryLevelRect.top) * mBattery / (float) 100));
                mPaint.setColor(getBatteryColor());
                canvas.drawRect(batteryLevelRect, mPaint);
            }
        }
    }

    private int getBatteryColor() {
        // Both thresholds are inclusive: with the defaults 15 and 20, a level of 15 is too low, 20
        // is low and 20.5 is normal.
        if (mBattery <= lowBattery) {
            //电量不足
            return getResources().getColor(R.color.lib_lds_sweeper_a900_battery_too_low_color);
        } else if (mBattery <= midBattery) {
            //电量低
            return getResources().getColor(R.color.lib_lds_sweeper_a900_battery_low_color);
        } else {
            //电量充足
            return getResources().getColor(R.color.lib_lds_sweeper_a900_battery_color);
        }
    }
}
