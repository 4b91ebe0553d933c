/*
 * A non-cancelable progress dialog with a 100-second countdown. A handler tick every 50 ms
 * advances the progress view and the percentage text, and the dialog dismisses itself once the
 * time runs out. show starts the countdown, dismiss stops it, and the cancel button just
 * dismisses.
 */
package com.ps.app.lib_gateway.t2.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ps.app.lib_gateway.R;
import com.ps.app.lib_gateway.t1.ui.GatewayBindProgressView;

public class GatewayBindDialog extends Dialog {
    /**
     * Created with no Looper argument, so ticks run on the thread that constructs the dialog.
     */
    private Handler mHandler = new Handler();
    /**
     * Countdown length in milliseconds.
     */
    public static final long sCountdownTime = 100000l;//100s
    private long mCurrCountdown;
    private TextView mTv_progress;
    private View mTv_cancel;
    private GatewayBindProgressView mGateway_bind_progress;

    public GatewayBindDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_gateway_bind,null);
        setContentView(view);

        mTv_progress = (TextView) view.findViewById(R.id.tv_progress);

        mTv_cancel = view.findViewById(R.id.tv_cancel);
        // Dismissing here also stops the countdown and fires any dismiss listener the owner has
        // set.
        mTv_cancel.setOnClickListener(v -> {
            dismiss();
        });

        mGateway_bind_progress = (GatewayBindProgressView) view.findViewById(R.id.gateway_bind_progress);
        // Back presses and outside touches do not close the dialog; only the cancel button or the
        // timeout does.
        setCancelable(false);
    }

    public GatewayBindDialog(Context context) {
        this(context, R.style.gateway_dialog);
    }

    public void hideCancelBtn(boolean isHide){
        mTv_cancel.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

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
            mCurrCountdown = 0;
            mHandler.removeCallbacksAndMessages(mRunnable);
            mHandler.postDelayed(mRunnable, 50);
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds 50 ms. At 50000 the text shows "50%". Tick 2000 reaches exactly
            // 100000 and still shows "100%", and tick 2001 exceeds the limit and dismisses.
            mCurrCountdown += 50;
            if (mCurrCountdown > sCountdownTime) {
                dismiss();
            } else {
                float percent = mCurrCountdown * 1.0f / sCountdownTime;
                mGateway_bind_progress.setProgress(percent);
                mTv_progress.setText((int) (percent * 100) + "%");
                mHandler.postDelayed(mRunnable, 50);
            }
        }
    };

    private void stopCountdown() {
        if (mHandler != null) {
            // Resetting here lets a later show start from zero.
            mCurrCountdown = 0;
            mHandler.removeCallbacks(mRunnable);
        }
    }
}
