/*
 * Shows one of two custom-layout dialogs and keeps a handle to the latest one in a static field,
 * which isShowing and dismiss read and clear. Each show method first either closes open dialogs
 * (reload) or returns early while a dialog is tracked. It then inflates its layout, fills the
 * texts and wires the buttons. Last, it attaches a lifecycle listener that clears the handle when
 * that same dialog goes away. Button clicks call the library's unloadAllDialog before the
 * callback.
 */
package com.ps.app.lib_gateway.t2.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kongzue.dialog.listener.DialogLifeCycleListener;
import com.kongzue.dialog.v2.CustomDialog;
import com.ps.app.lib_gateway.R;

public class DialogUtil {

    /**
     * Handle of the last dialog shown here, where null means none is tracked. Both styles share
     * it, so on a non-reload call a showing dialog of either style blocks the other style.
     */
    private static CustomDialog sCustomDialog;

    /**
     * 显示单按钮弹窗
     */
    public static void showDialogStyle1(Context context, boolean isReload, final OnDialogCallBack callBack, final String tip, final String keyTitle, final String confirmText) {
        // With isReload a tracked dialog is replaced. Without it the request is dropped while one
        // is tracked, and the earlier dialog keeps its texts and callback.
        if (isReload) {
            dismiss();
        } else {
            if (isShowing()) {
                return;
            }
        }
        (sCustomDialog = CustomDialog.show(context, R.layout.dialog_lib_gateway_t2_style_1, v -> {
            // An empty or null tip or title hides its view rather than leaving a blank line, while
            // the confirm text is set as given.
            if (TextUtils.isEmpty(tip)) {
                ((TextView) v.findViewById(R.id.tv_tip)).setVisibility(View.GONE);
            } else {
                ((TextView) v.findViewById(R.id.tv_tip)).setText(tip);
            }
            if (TextUtils.isEmpty(keyTitle)) {
                ((TextView) v.findViewById(R.id.tv_title)).setVisibility(View.GONE);
            } else {
                ((TextView) v.findViewById(R.id.tv_title)).setText(keyTitle);
            }
            ((TextView) v.findViewById(R.id.bt_sure)).setText(confirmText);
            v.findViewById(R.id.bt_sure).setOnClickListener(v1 -> {
                CustomDialog.unloadAllDialog();
                if (callBack != null) {
                    callBack.confirm();
                }
            });
        })).setDialogLifeCycleListener(new DialogLifeCycleListener() {
            // This field is initialised after the assignment to sCustomDialog has run, so it holds
            // the dialog this listener belongs to. Example: A is shown, then a reload closes it
            // and shows B. If A's onDismiss arrives afterwards, the handle is B, not A, so it is
            // kept.
            private final CustomDialog mShownDialog = sCustomDialog;

            @Override
            public void onCreate(Dialog dialog) {

            }

            @Override
            public void onShow(Dialog dialog) {

            }

            @Override
            public void onDismiss() {
                // Clears the handle on any dismissal of the tracked dialog, including back press,
                // so a later non-reload call is not blocked.
                if (sCustomDialog == mShownDialog) {
                    sCustomDialog = null;
                }
            }
        });
    }

    /**
     * 显示取消/确认双按钮弹窗
     */
    public static void showDialogStyle2(Context context, boolean isReload, final OnDialogCallBack callBack, final String keyTitle, final String cancelText, final String confirmText) {
        if (isReload) {
            dismiss();
        } else {
            if (isShowing()) {
                return;
            }
        }
        (sCustomDialog = CustomDialog.show(context, R.layout.dialog_lib_gateway_t2_style_2, v -> {
            ((TextView) v.findViewById(R.id.title)).setText(keyTitle);
            // Unlike style 1, the title above is set even when empty, and no view is hidden.
            TextView tvCancel = (v.findViewById(R.id.bt_cance));
            TextView tvConfirm = v.findViewById(R.id.bt_confirm);
            tvCancel.setText(cancelText);
            tvConfirm.setText(confirmText);
            // Cancel and confirm both unload all dialogs before calling back, and with a null
            // callBack a click only closes.
            tvCancel.setOnClickListener(v1 -> {
                CustomDialog.unloadAllDialog();
                if (callBack != null) {
                    callBack.cancel();
                }
            });
            tvConfirm.setOnClickListener(v1 -> {
                CustomDialog.unloadAllDialog();
                if (callBack != null) {
                    callBack.confirm();
                }
            });
        })).setDialogLifeCycleListener(new DialogLifeCycleListener() {
            private final CustomDialog mShownDialog = sCustomDialog;

            @Override
            public void onCreate(Dialog dialog) {

            }

            @Override
            public void onShow(Dialog dialog) {

            }

            @Override
            public void onDismiss() {
                if (sCustomDialog == mShownDialog) {
                    sCustomDialog = null;
                }
            }
        });
    }

    /**
     * 关闭当前弹窗
     */
    public static void dismiss() {
        // Closes every dialog the library has open, not only the tracked one, and clears the
        // handle right away instead of relying on onDismiss.
        CustomDialog.unloadAllDialog();
        sCustomDialog = null;
    }

    /**
     * 判断弹窗是否正在显示
     */
    public static boolean isShowing() {
        return sCustomDialog != null;
    }

}
