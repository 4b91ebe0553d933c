/*
 * Draws a ring chart over its inflated child views, with one arc per list item sized by its
 * proportion as a percentage of 360 degrees. A touch on the ring picks an item, and the child text
 * views show that item's name and percentage. setList stores the items and selects the first one,
 * and onSizeChanged sets the ring geometry that dispatchDraw and onTouchEvent both use.
 * onAnimationUpdate supplies a progress from 0 to 100 that limits how far round the arcs are
 * drawn, and most drawing happens only while the inherited mIsLoadAnimation flag is set.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.SizeUtils;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.bean.ClickProgressViewBean;

import java.util.ArrayList;
import java.util.List;

public class ClickProgressView extends AnimationLinearLayout {

    private Paint mPaint; //画笔

    private int mWidth, mHeight;//容器宽高
    private int mCenterX, mCenterY;//容器中心
    private RectF mRectF;

    /**
     * Ring centerline radius in pixels, set in onSizeChanged and inset by half the thickened
     * stroke so the selected arc stays inside the view.
     */
    private int mRadius;//半径
    /**
     * Outer and inner edges of the band a touch must fall in, half a thickened stroke on either
     * side of mRadius.
     */
    private float mRadiusMax;//半径
    private float mRadiusMin;//半径

    /**
     * Base arc thickness; the selected item is drawn 1.3 times this, and the touch band is sized
     * with the same factor.
     */
    private int mStrokeWidth = SizeUtils.dp2px(20);

    private List<ClickProgressViewBean> mList = new ArrayList<>();

    private TextView mTv_proportion;
    private TextView mTv_name;
    private ViewFlipper mView_flipper;

    private int mCurrSelector = 0;
    /**
     * True when the proportions sum to zero; dispatchDraw then paints a grey ring and
     * onAnimationUpdate leaves the percentage text alone.
     */
    private boolean mProgressIsEmpty = true;
    /**
     * Reveal progress from 0 to 100; at 100 every arc is drawn whole and the selected one is
     * thickened.
     */
    private int mProgress = 100;

    public ClickProgressView(Context context) {
        this(context, null);
    }


    public ClickProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_click_progress, this);
        setClickable(true);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);//设置宽度

        mTv_proportion = findViewById(R.id.tv_proportion);
        mTv_name = findViewById(R.id.tv_name);
        mView_flipper = findViewById(R.id.view_flipper);
        // Child 1 matches the initial empty state until setList sees a non-zero sum.
        mView_flipper.setDisplayedChild(1);
        setProgress(mProgress);
    }

    public void setList(List<ClickProgressViewBean> list) {
        stopAnimationLoad();

        mList = list;
        int proportion = 0;
        for (ClickProgressViewBean viewBean : list) {
            proportion += viewBean.getProportion();
        }
        // Proportions 0 and 0 sum to 0 and show child 1; proportions 40 and 60 sum to 100 and show
        // child 0.
        int displayedChild = proportion == 0 ? 1 : 0;
        mProgressIsEmpty = displayedChild == 1;
        mView_flipper.setDisplayedChild(displayedChild);

        // This reads mList.get(0), so it runs only for a non-empty list.
        if (!mList.isEmpty()) {
            setSelector(0);
        }
        if (mIsLoadAnimation) {
            startCheckShow();
        }
    }

    /**
     * Redraws only when the selection changes while animation is on, and always refreshes the
     * name; position must index mList.
     */
    private void setSelector(int position) {
        if (mCurrSelector != position) {
            mCurrSelector = position;
            if (mIsLoadAnimation) {
                invalidate();
            }
        }
        mTv_name.setText(mList.get(mCurrSelector).getName());
        if (mIsLoadAnimation) {
            mTv_proportion.setText(String.valueOf(mList.get(mCurrSelector).getProportion()).concat("%"));
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mIsLoadAnimation) {
            return;
        }
        int saveCount = canvas.save();
        // Rotating by -90 puts angle 0 at the top, so arcs run clockwise from twelve o'clock, the
        // same origin onTouchEvent uses; restoreToCount undoes the rotation.
        canvas.rotate(-90, mCenterX, mCenterY);
        float drawingAngle = 0;//当前画的角度和度数
        mPaint.setStrokeWidth(mStrokeWidth);//设置宽度
        for (int i = 0; i < mList.size(); i++) {
            float value = mList.get(i).getProportion();//分配百分之多少
            float drawAngle = 360.0f * value / 100;//计算需要花多少度

            mPaint.setColor(mList.get(i).getColor());//设置颜色
            if (mProgress == 100 && i == mCurrSelector) {
                mPaint.setStrokeWidth(mStrokeWidth * 1.3f);
            } else {
                mPaint.setStrokeWidth(mStrokeWidth);//设置宽度
            }

            // With progress 60 the limit is 216 degrees: for proportions 50, 30 and 20 the
            // 180-degree first arc is drawn whole, the second gets 216 - 180 = 36 degrees, and the
            // loop stops.
            if (mProgress == 100 || mProgress * 360.0f / 100 >= drawingAngle + drawAngle) {
                canvas.drawArc(mRectF, drawingAngle, drawAngle, false, mPaint);
            } else {
                canvas.drawArc(mRectF, drawingAngle, (mProgress * 360.0f / 100) - drawingAngle, false, mPaint);
                break;
            }
            drawingAngle += drawAngle;//总数增加
        }

        if (mProgressIsEmpty) {
            //比例总和为0时画灰色圆环
            mPaint.setStrokeWidth(SizeUtils.dp2px(16));
            mPaint.setColor(Color.parseColor("#D8D8D8"));
            drawingAngle = 360.0f;
            canvas.drawArc(mRectF, 0, drawingAngle, false, mPaint);
        }
        canvas.restoreToCount(saveCount);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only moves and releases select. Other actions go to the superclass, which consumes the
        // press for this clickable view, so later moves and the release still arrive.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();  //获取当前触摸位置x
        float y = event.getY();

        float cx1 = Math.abs(x - mCenterX);
        float cy1 = Math.abs(y - mCenterY);
        double s1 = Math.sqrt(cx1 * cx1 + cy1 * cy1);

        if (s1 < mRadiusMin || s1 > mRadiusMax) {
            return super.onTouchEvent(event);
        }

        // acos of the vertical offset over the distance gives the angle from the vertical axis,
        // and the quadrant branches turn it into a clockwise angle from the top. A touch 30 px
        // right of and 40 px below the center has distance 50; acos(0.8) is about 36.87, and the
        // lower-right branch gives 143.13 degrees.
        double sin = Math.toDegrees(Math.acos(cy1 / s1));//触摸点角度
        if (x > mCenterX && y < mCenterY) {
            //第一象限
        } else if (x > mCenterX && y > mCenterY) {
            //第二象限
            sin = 180 - sin;
        } else if (x < mCenterX && y > mCenterY) {
            //第三象限
            sin = 180 + sin;
        } else if (x < mCenterX && y < mCenterY) {
            //第四象限
            sin = 360 - sin;
        }
        float sum = 0;
        // Walks the same cumulative angles that dispatchDraw uses; an angle on a shared boundary
        // selects the earlier item.
        for (int i = 0; i < mList.size(); i++) {
            float value = mList.get(i).getProportion();//分配百分之多少
            float drawAngle = 360.0f * value / 100;//计算需要花多少度
            if (sin >= sum && sin <= sum + drawAngle) {
                setSelector(i);
                break;
            }
            sum += drawAngle;
        }
        invalidate();
        Log.d("skldjfsdf", "x:" + x + ",y:" + y + ",sin:" + sin);

        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        mCenterX = mWidth / 2;
        mCenterY = mHeight / 2;
        mRadius = Math.min(mCenterX, mCenterY);
        // For a 300 by 200 px view with a 60 px stroke, the center is (150, 100), mRadius is 100 -
        // 39 = 61, and the touch band runs from 22 to 100 px.
        mRadius -= mStrokeWidth * 1.3f / 2;

        mRadiusMax = mRadius + mStrokeWidth * 1.3f / 2;
        mRadiusMin = mRadius - mStrokeWidth * 1.3f / 2;

        mRectF = new RectF();
        mRectF.left = mCenterX - mRadius;
        mRectF.top = mCenterY - mRadius;
        mRectF.right = mCenterX + mRadius;
        mRectF.bottom = mCenterY + mRadius;
    }

    @Override
    public void onAnimationUpdate(int progress) {
        mProgress = progress;
        if (!mProgressIsEmpty) {
            // Scales the selected share by progress, so a share of 40 at progress 50 shows 20%.
            mTv_proportion.setText(String.valueOf(mList.get(mCurrSelector).getProportion() * progress / 100).concat("%"));
        }
        invalidate();
    }

    @Override
    public void stopAnimationLoad() {
        super.stopAnimationLoad();
        // Resetting to 100 makes the next draw show every arc whole, with the selected one
        // thickened.
        mProgress = 100;
        invalidate();
    }

}
