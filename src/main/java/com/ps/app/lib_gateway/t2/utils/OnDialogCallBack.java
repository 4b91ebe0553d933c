/*
 * Receives which button of a dialog shown by DialogUtil was tapped.
 */
package com.ps.app.lib_gateway.t2.utils;

public interface OnDialogCallBack {
    /**
     * 点击取消
     */
    void cancel();

    /**
     * 点击确认
     */
    void confirm();
}
