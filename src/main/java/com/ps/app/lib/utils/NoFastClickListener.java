/*
 * Click listener that forwards a click to onFastClick only if at least 500 ms have passed since
 * the last accepted click.
 */
package com.ps.app.lib.utils;

import android.view.View;

public abstract class NoFastClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so the window is shared across every instance.
     */
    private static long lastClickTime;
    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentClickTime;
            // 不是过快点击
            onFastClick(v);
        }
    }

    /**
     * 非过快点击时回调
     */
    public abstract void onFastClick(View v);

}
