package com.ps.lib_lds_sweeper.a900.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that waits for the device: after a tap it shows itself busy and takes no taps until the
 * device answers (stopLoading) or the given number of seconds has passed.
 */
public class A900LoadingBtn extends AppCompatImageView {

    private final Runnable mTimeout = this::stopLoading;
    private boolean mLoading;

    public A900LoadingBtn(Context context) {
        super(context);
    }

    public A900LoadingBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading(int maxSecond) {
        removeCallbacks(mTimeout);
        mLoading = true;
        setActivated(true);
        setClickable(false);
        postDelayed(mTimeout, maxSecond * 1000L);
    }

    public void stopLoading() {
        removeCallbacks(mTimeout);
        if (mLoading) {
            mLoading = false;
            setActivated(false);
            setClickable(true);
        }
    }

}
