/*
 * Shows a countdown dialog body. On construction it inflates its layout, sets the rounded
 * background and starts a runnable on a handler bound to the creating thread's looper, which
 * updates a tip text once a second. When the count passes zero the runnable asks T1MsgUtil to
 * dismiss the dialog, and detaching from the window stops the updates.
 */
package com.ps.app.lib_smart_lock.t1.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;

public class ConnectBleDialogView extends LinearLayout {
    private Context mContext;
    private TextView mTv_tip;
    private Handler mHandler = new Handler();
    private int mCount = 30;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting at 30, the tip shows 30 down to 0, one value per second. The next run sees
            // -1 and dismisses instead of reposting, about 31 seconds after construction.
            if (mCount < 0) {
                T1MsgUtil.getInstance().dismissConnectBleDialog();
            } else {
                mTv_tip.setText(String.format(mContext.getString(R.string.lib_smart_lock_t1_a_03_03), mCount));
                // The runnable reposts itself until the count goes negative; the callbacks are
                // removed when the view is detached.
                mHandler.postDelayed(mRunnable, 1000);
            }
            mCount--;
        }
    };

    public ConnectBleDialogView(Context context) {
        this(context, null);
    }

    public ConnectBleDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectBleDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.dialog_smart_lock_t1_connect_ble_1, this);
        setBackgroundDrawable(new BleConnectBgDrawable(context));
        mTv_tip = findViewById(R.id.tv_tip);
        mHandler.post(mRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mRunnable);
    }
}
