/*
 * Shows a non-focusable popup near the top of the screen while Bluetooth connects, with a
 * once-per-second countdown that closes the popup when it runs out. show sets the count and starts
 * the Runnable, which rewrites the tip text and schedules itself every second; dismiss clears
 * anything still pending.
 */
package com.ps.app.lib_smart_lock.t3.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ps.app.lib_smart_lock.R;

/**
 * Description: 连接蓝牙时的提示框
 */
public class T3ConnectBleDialog extends PopupWindow{

    private final TextView mTv_tip;
    protected Context mContext;
    public T3ConnectBleDialog(Context context){
        super(context);

        this.mContext = context;
        View v = View.inflate(context, R.layout.dialog_smart_lock_t3_connect_ble, null);
        setContentView(v);
        setBackgroundDrawable(new BitmapDrawable());

        mTv_tip = v.<TextView>findViewById(R.id.tv_tip);


        setFocusable(false);

        View ll_bg = v.findViewById(R.id.ll_bg);
        ll_bg.setBackgroundDrawable(new BleConnectBgDrawable(context));
    }

    public void show(View rootView) {
        // Placed horizontally centred, 76 dp below the top of the window that holds rootView.
        showAtLocation(rootView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, dip2px(mContext, 76f));
        // A countdown still pending from an earlier show is removed before the count is reset, so
        // only one countdown runs.
        mHandler.removeCallbacks(mRunnable);
        mCount = 30;
        mHandler.post(mRunnable);
    }

    private Handler mHandler = new Handler();
    /**
     * The text counts down from 30 to 0 (31 updates) and the popup closes about 31 s after show.
     * show resets mCount, so each show counts down from 30 again.
     */
    private int mCount = 30;
    // 倒计时，每秒刷新提示文字，结束后关闭
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // mCount drops after every run, so once 0 has been shown the next run dismisses the
            // popup.
            if (mCount < 0) {
                dismiss();
            }else {
                mTv_tip.setText(String.format(mContext.getString(R.string.lib_smart_lock_t1_a_03_03),mCount));
                mHandler.postDelayed(mRunnable, 1000);
            }
            mCount--;
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the countdown when the popup is closed before it finishes.
        mHandler.removeCallbacksAndMessages(null);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 76 dp at density 2.0 gives
        // 152 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
