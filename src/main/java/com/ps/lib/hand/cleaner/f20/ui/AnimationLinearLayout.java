/*
 * Linear layout that holds back a progress animation until it is on screen. A check posted to a
 * handler repeats every 500 ms until the view has a visible rect. It then animates from 0 to the
 * stored progress or, if the view is not shown, jumps straight to it. Subclasses render values by
 * overriding onAnimationUpdate and read mIsLoadAnimation to know whether loading has happened.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import skin.support.widget.SkinCompatLinearLayout;

public class AnimationLinearLayout extends SkinCompatLinearLayout {
    protected boolean mIsLoadAnimation;
    protected int mProgress = 0;
    private int mAnimationDuration = 600;
    private ValueAnimator mAnimator;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = () -> {
        if (isCover()) {
            mIsLoadAnimation = true;
            if (isShown()) {
                startAnimationLoad(mProgress);
            } else {
                onAnimationUpdate(mProgress);
            }
        } else {
            mHandler.postDelayed(this.mRunnable, 500);
        }
    };

    public AnimationLinearLayout(Context context) {
        this(context, null);
    }

    public AnimationLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startCheckShow();
    }

    /**
     * Clears the loaded flag and redraws so subclasses drop their loaded state, then queues a
     * fresh check. Posting defers the first check until after construction finishes.
     */
    protected void startCheckShow() {
        if (mHandler != null) {
            mIsLoadAnimation = false;
            invalidate();
            mHandler.removeCallbacksAndMessages(mRunnable);
            mHandler.post(mRunnable);
        }
    }

    public void startAnimationLoad(int progress) {
        stopAnimationLoad();

        // Each call cancels any running animator first, so only one animation updates the view at
        // a time.
        mAnimator = ValueAnimator.ofInt(0, progress);
        mAnimator.setDuration(mAnimationDuration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> onAnimationUpdate((Integer) animation.getAnimatedValue()));
        mAnimator.start();
    }

    public void onAnimationUpdate(int value) {
    }

    /**
     * Before the first load the new value is only stored for the pending check. After a load the
     * view resets to 0 and waits to become visible again.
     */
    public void setProgress(int progress) {
        mProgress = progress;

        if (mIsLoadAnimation) {
            stopAnimationLoad();
            onAnimationUpdate(0);
            startCheckShow();
        }
    }

    public void stopAnimationLoad() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    protected boolean isCover() {
        return getGlobalVisibleRect(new Rect());
    }

    /**
     * Polling restarts on reattach only if no load has happened yet.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mIsLoadAnimation && mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimationLoad();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
