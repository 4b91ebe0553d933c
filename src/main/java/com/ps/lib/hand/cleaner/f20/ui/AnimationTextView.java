/*
 * TextView counterpart of the animated layout. It checks every 500 ms on a handler for a visible
 * rect, then drives onAnimationUpdate from 0 to the last set progress. Its state fields are
 * private, so subclasses only see values through onAnimationUpdate.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import skin.support.widget.SkinCompatTextView;

public class AnimationTextView extends SkinCompatTextView {
    private boolean mIsLoadAnimation;
    private int mProgress = 0;
    private int mAnimationDuration = 600;
    private ValueAnimator mAnimator;
    private Handler mHandler = new Handler();
    /**
     * When the view is visible on screen but isShown is false because an ancestor is hidden, the
     * final value is applied at once without animating. With no visible rect the check reposts
     * itself.
     */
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

    public AnimationTextView(Context context) {
        this(context, null);
    }

    public AnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startCheckShow();
    }

    protected void startCheckShow() {
        if (mHandler != null) {
            mIsLoadAnimation = false;
            invalidate();
            mHandler.removeCallbacksAndMessages(mRunnable);
            mHandler.post(mRunnable);
        }
    }

    /**
     * Animates over 600 ms on a decelerating curve, unboxing each frame's Integer for
     * onAnimationUpdate.
     */
    public void startAnimationLoad(int progress) {
        stopAnimationLoad();

        mAnimator = ValueAnimator.ofInt(0, progress);
        mAnimator.setDuration(mAnimationDuration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> onAnimationUpdate((Integer) animation.getAnimatedValue()));
        mAnimator.start();
    }

    public void onAnimationUpdate(int value) {
    }

    /**
     * Setting progress after a load shows 0 immediately and restarts the visibility wait.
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

    /**
     * True while any part of the view is visible on screen.
     */
    protected boolean isCover() {
        return getGlobalVisibleRect(new Rect());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mIsLoadAnimation && mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        }
    }

    /**
     * Removing every handler message stops the polling loop, so a detached view does not animate
     * until it is reattached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimationLoad();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
