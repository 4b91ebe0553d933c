/*
 * Shows a popup near the top of the parent's window with a once-a-second countdown text, and
 * closes itself when the count runs out. show() resets the counter and posts the runnable to the
 * Handler, which formats the remaining seconds into the tip string and reschedules itself each
 * second. dismiss(), called by the countdown or from outside, clears all pending callbacks so no
 * tick runs on a closed popup.
 */
package com.ps.app.lib_smart_lock.t1.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ps.app.lib_smart_lock.R;

public class T1ConnectBleDialog extends PopupWindow {
    private final TextView mTv_tip;
    protected Context mContext;
    /**
     * Created on the constructing thread's Looper, so ticks run on that thread and may touch the
     * TextView there.
     */
    private Handler mHandler = new Handler();
    private int mCount = 30;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // From 30, the text shows 30 down to 0, and the tick after that dismisses, about 31 s
            // after show(), which starts each countdown from 30.
            if(mCount<0){
                dismiss();
            }else {
                mTv_tip.setText(String.format(mContext.getString(R.string.lib_smart_lock_t1_a_03_03), mCount));
                mHandler.postDelayed(mRunnable, 1000);
            }
            mCount--;
        }
    };

    public T1ConnectBleDialog(Context context) {
        super(context);
        mContext = context;
        View inflate = View.inflate(context, R.layout.dialog_smart_lock_t1_connect_ble, null);
        setContentView(inflate);
        setBackgroundDrawable(new BitmapDrawable());
        mTv_tip = inflate.findViewById(R.id.tv_tip);
        setFocusable(false);
        inflate.findViewById(R.id.ll_bg).setBackgroundDrawable(new BleConnectBgDrawable(context));
    }

    public void show(View parent) {
        // The popup is centred horizontally and offset 76 dp down from the top of the parent's
        // window.
        showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, dip2px(mContext, 76));
        mCount = 30;
        mHandler.post(mRunnable);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mHandler.removeCallbacksAndMessages(null);
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
