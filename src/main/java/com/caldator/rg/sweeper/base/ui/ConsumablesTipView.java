/*
 * A dismissible tip banner whose formatted message shows one piece of link text colored and
 * underlined. Showing it is gated: it can appear at most once per view instance, and only while a
 * per-device preference allows it. Once visible, it hides itself after six seconds through a
 * main-looper handler. Tapping close hides it and stores false in that preference, which keeps it
 * hidden for this device from then on.
 */
package com.caldator.rg.sweeper.base.ui;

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
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.ps.app.main.lib.utils.ClickUtils;

public class ConsumablesTipView extends LinearLayout {

    private Handler mHandler;

    private TextView mTv_error_tip;

    private View mIv_close;

    /**
     * Set on the first accepted VISIBLE request and never cleared, so later show requests are
     * ignored.
     */
    private boolean mIsShow = false;

    public ConsumablesTipView(Context context){
        this(context, null);
    }

    public ConsumablesTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_consumables_tip, this);
        mTv_error_tip = findViewById(R.id.tv_error_tip);
        mIv_close = findViewById(R.id.iv_close);
        // Closing also stores false for this device, so isShowExhaustedTip blocks the banner
        // afterward.
        mIv_close.setOnClickListener(v -> {
            close();
            setShowExhaustedTip(false);
        });

        mHandler = new Handler(context.getMainLooper());
        setVisibility(GONE);
        String gotoShop = context.getResources().getString(R.string.lib_rg_sweeper_t0_a_02_73);
        String tips = String.format(context.getResources().getString(R.string.lib_rg_sweeper_t0_a_02_69), gotoShop);
        // 获取要变色的字符串位置
        int start = tips.indexOf(gotoShop);
        int end = start + gotoShop.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tips);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(@NonNull View widget) {
                if (ClickUtils.isFastClick()) return;
                performClick();
            }
        };
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0A7AFF")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTv_error_tip.setHighlightColor(Color.TRANSPARENT);
        mTv_error_tip.setText(builder);
        mTv_error_tip.setClickable(false);
    }

    /**
     * Only VISIBLE is gated: the first allowed request starts the six-second hide timer, while
     * GONE and INVISIBLE always pass straight through.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            if (mIsShow) return;
            if (!isShowExhaustedTip()) return;
            mIsShow = true;
            startGone();
        }
        super.setVisibility(visibility);
    }

    private void startGone(){
        if (null != mHandler){
            // Removing the old callback first leaves a single pending hide, so a restart pushes it
            // back to six seconds from now.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 6000);
        }
    }

    private void close(){
        if (null != mHandler){
            mHandler.removeCallbacks(mRunnable);
        }
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler is recreated on reattach because detaching sets it to null.
        if (null == mHandler){
            mHandler = new Handler(getContext().getMainLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mHandler){
            // Pending hides are dropped and the handler nulled, so startGone and close are
            // no-ops until the view is attached again.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private Runnable mRunnable = this::close;

    /**
     * Defaults to true, so the banner may show until the user closes it for this device; the key
     * combines the device id with a fixed suffix.
     */
    public static boolean isShowExhaustedTip(){
        return SPUtils.getInstance().getBoolean(CheckDevice.DEVICE_ID+"_ExhaustedTip", true);
    }

    public static void setShowExhaustedTip(boolean isShow){
        SPUtils.getInstance().put(CheckDevice.DEVICE_ID+"_ExhaustedTip", isShow);
    }

}
