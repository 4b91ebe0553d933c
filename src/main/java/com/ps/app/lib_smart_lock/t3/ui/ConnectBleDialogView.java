/*
 * Shows a connection dialog body over a BleConnectBgDrawable background. The tip text counts down
 * from 30 once a second, and T3MsgUtil is asked to dismiss the dialog when the count runs out. The
 * countdown starts in the constructor and stops on detach.
 */
package com.ps.app.lib_smart_lock.t3.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;

public class ConnectBleDialogView extends LinearLayout {

    private Context mContext;
    private TextView mTv_tip;
    /**
     * Handler() binds to the Looper of the constructing thread, so the view must be created on a
     * thread that has one.
     */
    private Handler mHandler=new Handler();
    private int mCount=30;
    private Runnable mRunnable=new Runnable() {
        @Override
        public void run() {
            // The tip shows 30 down to 0 over 30 s; a second later mCount is -1, so the dialog is
            // dismissed and nothing is reposted.
            if(mCount<0){
                T3MsgUtil.getInstance().dismissConnectBleDialog();
            }else{
                mTv_tip.setText(String.format(mContext.getString(R.string.lib_smart_lock_t1_a_03_03), mCount));
                mHandler.postDelayed(this,1000);
            }
            mCount--;

        }
    };

    public ConnectBleDialogView(Context context) {
        this(context,null);
    }

    public ConnectBleDialogView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ConnectBleDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        View.inflate(context, R.layout.dialog_smart_lock_t3_connect_ble_1, this);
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
