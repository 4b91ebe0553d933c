/*
 * Wraps SimplePopWindow with the given text, then turns off outside-touch handling and focus after
 * the base constructor has run.
 */
package com.caldator.fryer.popup;

import android.app.Activity;

import com.ps.app.main.lib.view.SimplePopWindow;

/**
 * description: 提示弹窗，只能通过按钮关闭（点击外部不消失）
 */
public class T31NoClickPopWindow extends SimplePopWindow {

    public T31NoClickPopWindow(Activity activity, String content) {
        super(activity, content, null);
        setOutsideTouchable(false);
        setFocusable(false);
    }
}
