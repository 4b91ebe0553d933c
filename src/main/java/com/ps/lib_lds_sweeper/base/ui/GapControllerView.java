/*
 * Turns presses on a round pad into repeated direction events for a ControllerListener. A press
 * inside the circle picks a quadrant by comparing the touch point with the center. It then posts a
 * main-thread runnable that fires that event at once and again every 200 ms while looping is on.
 * Lifting or cancelling the touch removes every pending runnable and sends onCancel.
 */
package com.ps.lib_lds_sweeper.base.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ps.lib_lds_sweeper.m7.ui.ControllerListener;

import skin.support.widget.SkinCompatView;

public class GapControllerView extends SkinCompatView {
    public static final String TAG = "GapControllerView";
    private float mCenterY;
    private float mCenterX;
    private int mWidth, mHeight;
    private float mRadius;
    private boolean mIsLoop = true;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public GapControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 45-degree clockwise rotation turns the local quadrants into on-screen directions:
        // top-left shows at the top, bottom-left at the left, top-right at the right and
        // bottom-right at the bottom.
        setRotation(45);
    }

    public GapControllerView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                float distance = getPoint2CenterDistance(x, y);
                // For a 200-pixel-wide pad the center is (100,100) and the radius is 100. A touch
                // at (40,30) lies about 92.2 from the center, with x and y both below 100, so it
                // sends up. A touch outside the circle starts nothing.
                if (distance < mRadius) {//在按钮内
                    if (x < mCenterX) {
                        if (y < mCenterY) {//上
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onUp();
                                    // The check runs on every repeat, so the runnable reposts
                                    // itself every 200 ms only while mIsLoop is true; with looping
                                    // off it fires once, and setLoop(false) during a press stops
                                    // it at the next run.
                                    if (mIsLoop) mHandler.postDelayed(this, 200);
                                }
                            });
                        } else {//左
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onLeft();
                                    if (mIsLoop) mHandler.postDelayed(this, 200);
                                }
                            });
                        }
                    } else {
                        if (y < mCenterY) {//右
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onRight();
                                    if (mIsLoop) mHandler.postDelayed(this, 200);
                                }
                            });
                        } else {//下
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onDown();
                                    if (mIsLoop) mHandler.postDelayed(this, 200);
                                }
                            });
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Passing null removes every callback and message, which stops whichever repeating
                // runnable the press started before onCancel is sent.
                mHandler.removeCallbacksAndMessages(null);
                onCancel();
                break;
        }
        // Returning true for every event keeps the rest of the gesture, including UP, coming to
        // this view even when the press missed the circle.
        return true;
    }

    private float getPoint2CenterDistance(float x, float y) {
        double distance = Math.sqrt(Math.pow(x - mCenterX, 2) + Math.pow(y - mCenterY, 2));
        return (float) distance;
    }

    private ControllerListener listener;

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Center and radius come from the width alone, so the pad is laid out as if the view were
        // square; integer division makes a width of 201 give 100.
        mCenterX = mCenterY = mRadius = w / 2;
    }

    public void setLoop(boolean loop) {
        mIsLoop = loop;
    }

    //左
    private void onLeft() {
        if (listener != null) listener.onLeft();
    }

    //右
    private void onRight() {
        if (listener != null) listener.onRight();
    }

    //上
    private void onUp() {
        if (listener != null) listener.onUp();
    }

    //下
    private void onDown() {
        if (listener != null) listener.onDown();
    }

    private void onCancel() {
        if (listener != null) listener.onCancel();
    }
}
