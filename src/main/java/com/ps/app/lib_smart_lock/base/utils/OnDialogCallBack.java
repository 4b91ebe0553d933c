/*
 * Button callbacks; the dialogs call them after closing themselves.
 */
package com.ps.app.lib_smart_lock.base.utils;

/**
 * @describe dialog回调
 */
public interface OnDialogCallBack {

    void confirm();

    void cancel();

}
