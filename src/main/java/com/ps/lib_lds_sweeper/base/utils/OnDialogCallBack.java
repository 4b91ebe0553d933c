/*
 * Receives the button choice from DialogUtil's dialogs.
 */
package com.ps.lib_lds_sweeper.base.utils;

public interface OnDialogCallBack {

    void confirm();

    void cancel();

}
