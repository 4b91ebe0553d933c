/*
 * Draws a consumables banner in which one phrase is highlighted, and hides the banner six seconds
 * after it is shown. Showing is gated in setVisibility by the mIsShow field and by a per-device
 * preference flag. The close button hides the view and writes false to that flag, so later show
 * requests are refused. A Handler runs the delayed hide; it is dropped on detach and created again
 * on attach.
 */
package com.ps.lib_lds_sweeper.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;

public class ConsumablesTipView extends LinearLayout {
    private TextView mTv_error_tip;
    private View mIv_close;
    private boolean mIsShow = false;
    private Handler mHandler;

    /**
     * Posted by startGone as the delayed auto-hide.
     */
    private Runnable mRunnable = () -> close();

    public ConsumablesTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_consumables_tip, this);
        mTv_error_tip = findViewById(R.id.tv_error_tip);
        mIv_close = findViewById(R.id.iv_close);
        mIv_close.setOnClickListener(v -> {
            close();
            setShowExhaustedTip(false);
        });
        // Created here as well as in onAttachedToWindow, so a hide can be scheduled before the
        // view is first attached.
        mHandler = new Handler();
        setVisibility(GONE);
        //部分中文字体高亮显示
        String content = context.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_21);
        // The phrase is inserted through the format placeholder and then located with indexOf, so
        // styling covers exactly those words wherever the translated template puts them.
        String tip = String.format(context.getResources().getString(R.string.lib_lds_sweeper_t6_a_17_17), content);
        int startIndex = tip.indexOf(content);
        int endIndex = startIndex + content.length();
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(tip);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (ClickUtils.isFastClick()) return;
                performClick();
            }
        };
        // Colour and underline both apply only between startIndex and endIndex, the substituted
        // phrase.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#0A7AFF")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTv_error_tip.setHighlightColor(Color.TRANSPARENT);//点击时 背景颜色
        mTv_error_tip.setText(sp);
        mTv_error_tip.setClickable(false);
    }

    public ConsumablesTipView(Context context) {
        this(context, null);
    }

    @Override
    public void setVisibility(int visibility) {
        // A VISIBLE request returns early while mIsShow is true or the saved flag is false;
        // otherwise mIsShow is set and the 6-second hide is queued. Nothing in this class sets
        // mIsShow back to false, so after the first show, later VISIBLE requests are ignored.
        // Other visibilities pass straight through.
        if (visibility == View.VISIBLE) {
            //当前已显示
            if (mIsShow) return;

            //数据是否显示
            if (!isShowExhaustedTip()) return;

            mIsShow = true;
            //一定时间后自动隐藏
            startGone();
        }
        super.setVisibility(visibility);
    }

    /**
     * Removing the pending hide before posting restarts the 6000 ms countdown instead of queuing a
     * second one; while detached the handler is null and no hide is scheduled.
     */
    private void startGone() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 6000);
        }
    }

    /**
     * The pending hide is cancelled first so the timer does not fire again on a view that is
     * already hidden.
     */
    private void close() {
        if (mHandler != null) mHandler.removeCallbacks(mRunnable);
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
        if (mHandler != null) {
            // Pending hides are dropped; after detach the handler is null and timers start again
            // once the view is attached again.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public static boolean isShowExhaustedTip() {
        // The key is DEVICE_ID + "_ExhaustedTip" and defaults to true, so each device shows the
        // tip until its close button writes false.
        return SPUtils.getInstance().getBoolean(CheckDevice.DEVICE_ID + "_ExhaustedTip", true);
    }

    public static void setShowExhaustedTip(boolean isShow) {
        SPUtils.getInstance().put(CheckDevice.DEVICE_ID + "_ExhaustedTip", isShow);
    }
}
