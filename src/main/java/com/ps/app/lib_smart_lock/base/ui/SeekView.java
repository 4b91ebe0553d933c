/*
 * Horizontal step slider drawn on top of a LinearLayout's children. It paints a grey rounded
 * track, a colored fill proportional to mProgress / mMax, and a bitmap thumb at the end of the
 * fill. onSizeChanged builds the track geometry, and drawing is skipped until that has run.
 * Touches map the x position to an integer step from 0 to mMax and redraw; every draw reports the
 * thumb x and progress, and lifting or cancelling a touch also reports the final step.
 */
package com.ps.app.lib_smart_lock.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ps.app.lib_smart_lock.R;

public class SeekView extends LinearLayout {
    private int mWidth; //控件宽度
    private int mHeight; //控件高度
    private RectF mRectF; //整个进度条长度
    private OnLocationUpdateListener mLocationUpdateListener; //位置更新监听
    /**
     * Defaults: 7 steps, starting at step 5.
     */
    private int mMax = 7; //最大值
    /**
     * Recomputed on every touch from the current width and max.
     */
    private float mStep; //算出滑动的进度讲个阶梯
    private int mProgress = 5; //进度
    private int mBgColor = Color.parseColor("#EBEBEB"); //背景控件颜色
    private int mSelColor = getResources().getColor(R.color.lib_smart_lock_main_color); //选中的进度颜色
    private Path mPath; //整个进度的的Path
    private Paint mPaint;
    private Paint mWhitePaint;
    private Rect mPointSrc; //源图位置
    private int mBarHeight; //进度条的高度
    private float mCircleRadius; //进度条圆点的半径
    private Bitmap mPointBitmap;

    public SeekView(Context context) {
        this(context, null);
    }

    public SeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bar is 4dp thick and the thumb is drawn as a 24dp square (12dp radius).
        mBarHeight = dip2px(context, 4);
        mCircleRadius = dip2px(context, 12);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mWhitePaint = new Paint();
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setColor(Color.WHITE);
        mPointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_smart_lock_t1_slider);
        // The source rect covers the whole bitmap, so the thumb image is scaled into the
        // destination square.
        mPointSrc = new Rect(0, 0, mPointBitmap.getWidth(), mPointBitmap.getHeight());
    }

    /**
     * 设置进度最大值
     * @param mMax 进度最大值
     */
    public void setMax(int mMax) {
        // No redraw is triggered here, so a new max only shows on the next draw.
        this.mMax = mMax;
    }

    /**
     * 更新进度
     * @param progress 当前进度
     */
    public void setProgress(int progress) {
        // Unlike touch input, this value is not clamped to 0..mMax.
        this.mProgress = progress;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // mPath stays null until the first onSizeChanged, so nothing is painted before layout.
        if (mPath != null) {
            mPaint.setColor(mBgColor);
            canvas.drawPath(mPath, mPaint);
            RectF rectF = new RectF(mRectF);
            // The fill ends at progress/max of the track length. For a track from 60 to 660 px
            // with max 7 and progress 5, it ends at 60 + 600*5/7, about 488.6.
            rectF.right = rectF.left + (mRectF.right - mRectF.left) * (mProgress * 1f / mMax);
            Path path = new Path();
            path.addRoundRect(rectF, 10, 10, Path.Direction.CCW);
            mPaint.setColor(mSelColor);
            canvas.drawPath(path, mPaint);
            // The thumb center uses the same x as the end of the fill, so the thumb sits on the
            // fill's edge.
            float pointX = (mRectF.right - mRectF.left) / mMax * mProgress + mRectF.left;
            Rect rect = new Rect();
            rect.left = (int) (pointX - mCircleRadius);
            // The thumb square is centered on the view's vertical middle, like the track.
            rect.top = (int) (mHeight / 2f - mCircleRadius);
            rect.right = (int) (rect.left + mCircleRadius * 2);
            rect.bottom = (int) (rect.top + mCircleRadius * 2);
            canvas.drawBitmap(mPointBitmap, mPointSrc, rect, mPaint);
            if (mLocationUpdateListener != null) {
                // Fires on every draw, including redraws not caused by a progress change.
                mLocationUpdateListener.onLocationUpdate(pointX, mProgress);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mPath = new Path();
        mRectF = new RectF();
        // The 23dp inset on each side leaves room for the 12dp thumb radius at either end of the
        // track.
        mRectF.left = dip2px(getContext(), 23); //进度条左边间距
        mRectF.top = (mHeight - mBarHeight) / 2f;
        mRectF.right = mWidth - mRectF.left; //进度条右间距
        mRectF.bottom = mRectF.top + mBarHeight;
        mPath.addRoundRect(mRectF, 10, 10, Path.Direction.CCW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All four actions are treated alike: they set the progress from the touch x and redraw.
        // Returning true keeps later events of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                int progress = getTouchProgress(event.getX());
                mProgress = progress; //更新进度
                invalidate(); //刷新界面
                // onStopTouch fires on ACTION_UP and ACTION_CANCEL.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (mLocationUpdateListener != null) {
                        mLocationUpdateListener.onStopTouch(progress);
                    }
                }
                break;
        }
        return true;
    }

    private int getTouchProgress(float touchX) {
        // The step uses the whole view width, not the inset track. With width 700 and max 7 the
        // step is 100, so x 349 rounds to 3, x 350 to 4, negative x clamps to 0 and anything past
        // 700 clamps to 7.
        mStep = 1f * mWidth / mMax;
        int progress = Math.max(0, Math.round(touchX / mStep));
        progress = Math.min(mMax, progress);
        return progress;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 23dp at density 1.5 gives 34.5
        // + 0.5 = 35px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置位置更新监听
     *
     * @param mLocationUpdateListener
     */
    public void setLocationUpdateListener(OnLocationUpdateListener mLocationUpdateListener) {
        this.mLocationUpdateListener = mLocationUpdateListener;
    }

    public interface OnLocationUpdateListener {

        /**
         * x is the thumb center in view pixels, and process is the current step.
         */
        void onLocationUpdate(float x, int process);

        void onStopTouch(int process);
    }
}
