/*
 * Shows a tip banner that starts hidden, appears when showTip sets its text, and hides itself 3000
 * ms later through a runnable posted on a Handler. Each new tip cancels the pending hide before
 * posting another, so the three-second window restarts. The close button cancels the pending hide
 * and hides the banner at once. The handler is dropped on detach and rebuilt on attach.
 */
package com.ps.lib_lds_sweeper.base.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ps.lib_lds_sweeper.R;

public class MainModeGuideView extends LinearLayout {

    private TextView mTv_error_tip;
    private View mIv_close;
    private Handler mHandler;
    /**
     * startGone and close share this one instance, because removeCallbacks can only cancel the
     * exact runnable that was queued.
     */
    private Runnable mRunnable = () -> setVisibility(GONE);

    public MainModeGuideView(Context context) {
        this(context, null);
    }

    public MainModeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_main_mode_guide, this);
        mTv_error_tip = findViewById(R.id.tv_error_tip);
        mIv_close = findViewById(R.id.iv_close);
        mIv_close.setOnClickListener(v -> {
            close();
        });
        // The no-argument Handler uses the looper of the thread that builds the view, and the hide
        // runnable later runs on that thread.
        mHandler = new Handler();
        setVisibility(GONE);
    }

    public void showTip(String tip) {
        this.mTv_error_tip.setText(tip);
        setVisibility(VISIBLE);
        startGone();
    }

    public void showTip(int tip) {
        this.mTv_error_tip.setText(tip);
        setVisibility(VISIBLE);
        startGone();
    }

    private void startGone() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 3000);
        }
    }

    private void close() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHandler == null) {
            mHandler = new Handler();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears every queued message and nulls the handler; after this, showTip still sets text
        // and visibility but schedules no hide until the view is attached again.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
