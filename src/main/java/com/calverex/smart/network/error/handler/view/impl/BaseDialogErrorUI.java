/*
 * Shows a network-error tip as a Dialog, leaving dialog construction to subclasses through
 * generateDialog. show only proceeds for a live Activity. It stores the built dialog in mDialog
 * and attaches a dismiss listener that clears the bean's showing flag and forwards to the bean's
 * own listener. dismiss later closes that stored dialog.
 */
package com.calverex.smart.network.error.handler.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.network.error.handler.bean.ErrorTipBean;
import com.calverex.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.calverex.smart.network.error.handler.view.IErrorUI;

/**
 * BaseDialogErrorUI
 * show dialog in error situation
 */
public abstract class BaseDialogErrorUI implements IErrorUI {

    private static final String TAG = "BaseDialogErrorUI";

    /**
     * Holds the dialog from the most recent successful generateDialog call; each show replaces it,
     * so dismiss only closes the latest one.
     */
    private Dialog mDialog;

    private OnErrorTipDismissListener mDismissListener;

    @Override
    public boolean show(@NonNull Context context, @NonNull ErrorTipBean errorBean) {
        // A non-Activity context returns false without logging, since a dialog needs an Activity
        // window.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            // Showing a dialog on a finishing or destroyed Activity fails with a window token
            // error, so this returns false instead.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                mDismissListener = errorBean.getDismissListener();
                // A final local is captured because the anonymous listener needs an effectively
                // final value, and mDismissListener may be overwritten by a later show call.
                final OnErrorTipDismissListener dismissListener = mDismissListener;
                mDialog = generateDialog(context, errorBean);
                if (mDialog == null) {
                    L.w(TAG, "the error dialog got null from #generateDialog");
                    return false;
                } else {
                    // The listener is attached before showing, so any later dismissal, by button,
                    // back key or dismiss(), resets the bean's showing flag.
                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            errorBean.setShowing(false);
                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                        }
                    });
                    // Avoids calling show a second time if generateDialog returned a dialog that
                    // is already displayed.
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                    return true;
                }
            } else {
                L.w(TAG, "your activity is not running now");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * generate the dialog for each subclass to implement
     * @param context
     * @param errorBean assist bean to offer info
     * @return a Dialog to show
     */
    protected abstract Dialog generateDialog(Context context, ErrorTipBean errorBean);

    /**
     * Safe to call repeatedly: it does nothing if show never produced a dialog or if the dialog is
     * already closed.
     */
    @Override
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
