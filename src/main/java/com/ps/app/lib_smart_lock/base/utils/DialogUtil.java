/*
 * Shows one of two custom-layout confirmation dialogs at a time and keeps the shown one in the
 * static sCustomDialog, which isShowing reads. Each show method first either closes any current
 * dialog (isForce true) or returns without showing when one is tracked. It then inflates its
 * layout, fills in the texts and wires buttons that close the dialogs and call OnDialogCallBack. A
 * lifecycle listener clears the tracked reference on dismissal, but only while it still points at
 * the dialog that listener belongs to.
 */
package com.ps.app.lib_smart_lock.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kongzue.dialog.listener.DialogLifeCycleListener;
import com.kongzue.dialog.v2.CustomDialog;
import com.ps.app.lib_smart_lock.R;

public class DialogUtil {

    /**
     * The most recently shown dialog, or null; a non-null value is all isShowing treats as a
     * dialog being up. Only static calls touch it, with no locking.
     */
    private static CustomDialog sCustomDialog;


    /**
     * Single-button dialog: an empty or null tip or title hides that TextView instead of leaving a
     * blank line, and the button only calls confirm, never cancel.
     */
    public static void showDialogStyle1(Context context, boolean isForce, OnDialogCallBack mOnDialogCallBack,String centerTip


            , String centerTitle,String centerBtnTip) {

        // A forced call clears the old dialog first, so the check below can never drop it.
        if (isForce) {
            DialogUtil.dismiss();
        } else {
            if (DialogUtil.isShowing()) {
                return;
            }
        }

        (sCustomDialog = CustomDialog.show(context, R.layout.dialog_smart_lock_t1_style_1, v -> {

                if (TextUtils.isEmpty(centerTip)) {
                    ((TextView) v.findViewById(R.id.tv_tip)).setVisibility(View.GONE);
                } else {
                    ((TextView) v.findViewById(R.id.tv_tip)).setText(centerTip);
                }

                if (TextUtils.isEmpty(centerTitle)) {
                    ((TextView) v.findViewById(R.id.tv_title)).setVisibility(View.GONE);
                } else {
                    ((TextView) v.findViewById(R.id.tv_title)).setText(centerTitle);
                }

                ((TextView) v.findViewById(R.id.bt_sure)).setText(centerBtnTip);
                v.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialogs through CustomDialog.unloadAllDialog before confirm
                        // runs; with a null callback the tap only closes.
                        CustomDialog.unloadAllDialog();
                        if (null != mOnDialogCallBack) {
                            mOnDialogCallBack.confirm();
                        }
                    }

                });

        })).setDialogLifeCycleListener(new DialogLifeCycleListener() {
            // Captured when the listener is built, which happens after the assignment above, so it
            // holds the dialog just shown. Example: dialog A is tracked and a forced call shows B;
            // A's later onDismiss finds sCustomDialog == B, not A, and leaves B tracked.
            private final CustomDialog mShownDialog = sCustomDialog;

            @Override
            public void onCreate(Dialog dialog) {

            }

            @Override
            public void onShow(Dialog dialog) {

            }

            @Override
            public void onDismiss() {
                // Clears the tracked instance when this dialog is dismissed while still tracked, so
                // the next non-forced call is not blocked.
                if (sCustomDialog == mShownDialog) {
                    sCustomDialog = null;
                }
            }
        });
    }


    /**
     * 带有取消和确定按钮的Dialog
     *
     * @param context
     */
    public static void showDialogStyle2(Context context, boolean isForce, OnDialogCallBack callBack,
                                        String centerTip,
                                        String cancelTxt, String sureTxt) {

        // Same gate as showDialogStyle1: a forced call replaces the current dialog, otherwise a
        // tracked dialog wins and this call is dropped.
        if (isForce) {
            dismiss();
        } else {
            if (isShowing()) {
                return;
            }
        }


        (sCustomDialog = CustomDialog.show(context, R.layout.dialog_smart_lock_t1_style_2, v -> {

                ((TextView) v.findViewById(R.id.title)).setText(centerTip);

                // Unlike style 1, texts are set unconditionally, so an empty centerTip leaves a
                // blank title rather than hiding it.
                TextView cancel = v.findViewById(R.id.bt_cance);
                TextView sure = v.findViewById(R.id.bt_confirm);

                cancel.setText(cancelTxt);
                sure.setText(sureTxt);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.unloadAllDialog();
                        if (null != callBack) {
                            callBack.cancel();
                        }
                    }

                });

                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.unloadAllDialog();
                        if (null != callBack) {
                            callBack.confirm();
                        }
                    }
                });
        })).setDialogLifeCycleListener(new DialogLifeCycleListener() {
            // Same captured-instance check as in showDialogStyle1, so a stale dismissal cannot
            // clear a newer dialog.
            private final CustomDialog mShownDialog = sCustomDialog;

            @Override
            public void onCreate(Dialog dialog) {

            }

            @Override
            public void onShow(Dialog dialog) {

            }

            @Override
            public void onDismiss() {
                // Reset so isShowing reports false after any dismissal path of this dialog.
                if (sCustomDialog == mShownDialog) {
                    sCustomDialog = null;
                }
            }
        });


    }


    /**
     * Forgets the tracked dialog at once instead of waiting for onDismiss, so a forced show can
     * assign its new dialog straight after.
     */
    public static void dismiss() {
        CustomDialog.unloadAllDialog();
        sCustomDialog = null;
    }

    /**
     * Reflects only the tracked reference, not the real window state of the dialog.
     */
    public static boolean isShowing() {
        return sCustomDialog != null;
    }
}
