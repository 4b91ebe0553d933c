// Stand-in for kongzue DialogV2's CustomDialog (the library is not served): a plain Dialog showing a layout.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.kongzue.dialog.listener.DialogLifeCycleListener;

import java.util.ArrayList;
import java.util.List;

public class CustomDialog {
    private static final List<CustomDialog> sDialogs = new ArrayList<>();
    private Dialog mDialog;
    private DialogLifeCycleListener mListener;

    public interface BindView {
        void onBind(View rootView);
    }

    public static CustomDialog show(Context context, int layoutId, BindView bindView) {
        return show(context, LayoutInflater.from(context).inflate(layoutId, null), bindView);
    }

    public static CustomDialog show(Context context, View view, BindView bindView) {
        CustomDialog customDialog = new CustomDialog();
        if (bindView != null) {
            bindView.onBind(view);
        }
        customDialog.mDialog = new Dialog(context);
        customDialog.mDialog.setContentView(view);
        customDialog.mDialog.setOnDismissListener(d -> {
            sDialogs.remove(customDialog);
            if (customDialog.mListener != null) {
                customDialog.mListener.onDismiss();
            }
        });
        sDialogs.add(customDialog);
        customDialog.mDialog.show();
        return customDialog;
    }

    public CustomDialog setDialogLifeCycleListener(DialogLifeCycleListener listener) {
        mListener = listener;
        if (listener != null) {
            listener.onCreate(mDialog);
            listener.onShow(mDialog);
        }
        return this;
    }

    public CustomDialog setCanCancel(boolean canCancel) {
        mDialog.setCancelable(canCancel);
        return this;
    }

    public void doDismiss() {
        mDialog.dismiss();
    }

    public static void unloadAllDialog() {
        for (CustomDialog customDialog : new ArrayList<>(sDialogs)) {
            customDialog.mDialog.dismiss();
        }
        sDialogs.clear();
    }
}
