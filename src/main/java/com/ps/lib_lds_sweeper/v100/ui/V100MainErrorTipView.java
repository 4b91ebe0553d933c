/*
 * Shows a tip banner whose style comes from one of three tip types, each setting the text colour,
 * icon, background and whether the close icon shows. Callers set the type and text, then call
 * show(true). The type set before show decides the rest: a main-thread handler hides the banner
 * after 3000 ms, except for the error type, which stays until the close icon or show(false) hides
 * it. Detaching from the window cancels any pending hide.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ps.lib_lds_sweeper.R;

public class V100MainErrorTipView extends LinearLayout {


    public static final int TIP_TYPE_TIP = 0x1;//提示
    public static final int TIP_TYPE_WARNING = 0x2;//警告
    public static final int TIP_TYPE_ERROR = 0x3;//错误

    private ImageView mIv_icon;
    private ImageView mIv_close;
    private TextView mTv_error_tip;
    /**
     * Last value passed to setTipType, read by show, so setTipType must come first for the
     * auto-hide rule to match the style. It starts at 0, which is not TIP_TYPE_ERROR, so a banner
     * with no type set hides itself after 3000 ms.
     */
    private int mTipType;
    /**
     * Bound to the main looper so the delayed hide runs on the UI thread, whichever thread calls
     * show.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public V100MainErrorTipView(Context context) {
        this(context,null);
    }

    public V100MainErrorTipView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public V100MainErrorTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_v100_main_error_tip,this);

        mIv_icon = (ImageView) findViewById(R.id.iv_icon);
        mIv_close = (ImageView) findViewById(R.id.iv_close);
        mTv_error_tip = (TextView) findViewById(R.id.tv_error_tip);

        // Goes through show(false), so closing also cancels any pending delayed hide.
        mIv_close.setOnClickListener(v -> show(false));
    }

    /**
     * 设置提示
     *  TIP_TYPE_TIP = 0x1;//提示
     *  TIP_TYPE_WARNING = 0x2;//警告
     *  TIP_TYPE_ERROR = 0x3;//错误
     * @param tipType
     */

    public void setTipType(int tipType) {
        mTipType = tipType;
        // Reset first, so switching from the error style to another style hides the close icon
        // again.
        mIv_close.setVisibility(View.GONE);
        switch (tipType){
            case TIP_TYPE_TIP:
            // Any unknown value falls through to the tip style, while mTipType still keeps the raw
            // value.
            default:
                mTv_error_tip.setTextColor(Color.parseColor("#37C4A6"));
                mIv_icon.setImageResource(R.drawable.lib_lds_sweeper_00143);
                setBackgroundResource(R.drawable.selector_main_tip_tip);
                break;
            case TIP_TYPE_WARNING:

                mTv_error_tip.setTextColor(Color.parseColor("#EF7C15"));
                mIv_icon.setImageResource(R.drawable.lib_lds_sweeper_00142);
                setBackgroundResource(R.drawable.selector_main_tip_warning);
                break;

            case TIP_TYPE_ERROR:

                mTv_error_tip.setTextColor(Color.parseColor("#EA0F30"));
                // Only the error style makes the close icon visible; the other styles keep it
                // hidden.
                mIv_close.setVisibility(View.VISIBLE);
                mIv_icon.setImageResource(R.drawable.lib_lds_sweeper_00007);
                setBackgroundResource(R.drawable.shape_main_error_tip_bg);
                break;

        }
    }

    public void setTipStr(String tipStr){
        mTv_error_tip.setText(tipStr);
    }

    public void setTipStr(int resId){
        mTv_error_tip.setText(resId);
    }

    public void show(boolean isShow){
        if (mHandler != null){
            // Drops any earlier delayed hide. Calling show(true) again therefore restarts the 3000
            // ms timer, and the first timer cannot hide the new tip early.
            mHandler.removeCallbacksAndMessages(null);
            if (isShow){
                setVisibility(VISIBLE);
                if (mTipType != TIP_TYPE_ERROR){
                    mHandler.postDelayed(()->setVisibility(GONE),3000);//错误一直显示
                }
            }else{
                setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
