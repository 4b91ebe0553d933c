/*
 * Shows a bind progress dialog whose ring and percentage label fill over a fixed 100-second
 * countdown. show() resets the counter and posts a 50 ms tick on mHandler. Each tick adds 50 ms,
 * pushes the fraction to the progress view and the label, and reposts itself until the time is
 * exceeded, then dismisses. dismiss() can be reached from the cancel button, the final tick or a
 * caller, and it removes pending ticks so none run after the dialog closes.
 */
package com.ps.app.lib_gateway.t1.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ps.app.lib_gateway.R;

/**
 * 子设备绑定进度条对话框
 */
public class GatewayBindDialog extends Dialog {
    /**
     * Milliseconds; at 50 ms per tick the ring takes 2000 ticks to fill.
     */
    public static final long sCountdownTime = 100_000;//默认的倒计时时间
    private GatewayBindProgressView mGateway_bind_progress;
    private TextView mTv_progress;

    public GatewayBindDialog(Context context) {
        this(context, R.style.gateway_dialog);
    }

    public GatewayBindDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_gateway_bind, null);
        setContentView(view);
        mTv_progress = view.findViewById(R.id.tv_progress);
        //取消按钮点击
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mGateway_bind_progress = view.findViewById(R.id.gateway_bind_progress);
    }

    private Handler mHandler = new Handler();
    private long mCurrCountdown;//当前倒计时时间
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: after 500 ticks the counter is 25,000, giving 0.25 and the label "25%"; the
            // tick that reaches 100,050 closes the dialog.
            mCurrCountdown += 50L;
            if (mCurrCountdown > sCountdownTime) {
                dismiss();
            } else {
                float currProgress = mCurrCountdown * 1f / sCountdownTime;
                mGateway_bind_progress.setProgress(currProgress);
                mTv_progress.setText((int) (currProgress * 100) + "%");
                mHandler.postDelayed(mRunnable, 50L);
            }
        }
    };

    @Override
    public void show() {
        super.show();
        startCountdown();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopCountdown();
    }

    private void startCountdown() {
        if (mHandler != null) {
            mCurrCountdown = 0L;
            // Removing first keeps a repeated show() from running two tick chains at once.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 50L);
        }
    }

    private void stopCountdown() {
        if (mHandler != null) {
            mCurrCountdown = 0L;
            mHandler.removeCallbacks(mRunnable);
        }
    }
}
