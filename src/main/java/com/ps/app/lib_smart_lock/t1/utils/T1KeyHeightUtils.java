/*
 * Soft-keyboard helpers for an Activity. One hides the keyboard for the currently focused view.
 * The other registers a global layout listener that compares the root view height with the visible
 * window frame and reports hide or show through KeyShowCallback.
 */
package com.ps.app.lib_smart_lock.t1.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.LogUtils;

public class T1KeyHeightUtils {

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity, View v) {
        final View view = activity.getCurrentFocus();
        if (view != null) {
            // The manager comes from v's context, while the window token comes from the focused
            // view; nothing happens when no view has focus.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取软键盘状态监听
     */
    public static void addKeyBoardShowListener(Activity activity, KeyShowCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        // The listener is never removed and runs on every layout pass, so a callback can repeat
        // for an unchanged state.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            final Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // Example: a root height of 2000 with a visible bottom of 1900 gives 100, which is
            // under 200, so it reports hidden; a bottom of 1200 gives 800, which reports shown.
            if(decorView.getRootView().getHeight() - rect.bottom < 200){
                LogUtils.d("键盘收起");
                if(callback !=null){
                    callback.keyHide();
                }
            }else {
                LogUtils.d("键盘弹出");
                if(callback !=null){
                    callback.keyShow();
                }
            }
        });
    }

    public interface KeyShowCallback{
        void keyHide();
        void keyShow();
    }
}
