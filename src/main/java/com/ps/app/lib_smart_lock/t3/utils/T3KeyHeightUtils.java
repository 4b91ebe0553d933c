/*
 * Static helpers for the soft keyboard: one hides it using the focused view's window token, the
 * other watches global layout passes and reports through KeyShowCallback whether the keyboard
 * looks shown or hidden.
 */
package com.ps.app.lib_smart_lock.t3.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.LogUtils;

public class T3KeyHeightUtils {


    //输入法隐藏
    public static void hideKeyboard(Activity activity, View view) {
        //获取当前焦点
        View currentFocus = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Runs on every layout pass of the decor view, so keyShow or keyHide can fire repeatedly
     * without a change; a null callback only logs.
     */
    public static void addKeyBoardShowListener(Activity activity, KeyShowCallback callback) {
        //1. 获取一个根视图  获取当前页面 最底部的布局
        final View decorView = activity.getWindow().getDecorView();
        //2. 给它设置一个监听  全局的布局监听
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            //3. 创建矩形
            final Rect rect = new Rect();
            //4. 将底部的视图显示的区域 放入 到rect
            decorView.getWindowVisibleDisplayFrame(rect);
            //5.  最底部布局的屏幕的高度
            final int rootViewHeight = decorView.getRootView().getHeight();
            // 6..输入的面板的高度
            final int keyHeight = rootViewHeight - rect.bottom;

            if (keyHeight < 200) {
                //隐藏
                LogUtils.d("键盘收起");
                if (callback != null) {
                    callback.keyHide();
                }
            } else {
                //键盘弹出
                LogUtils.d("键盘弹出");

                if (callback != null) {
                    callback.keyShow();
                }

            }


        });


    }


    public interface KeyShowCallback {
        void keyShow();

        void keyHide();
    }
}
