// Stand-in for the camera module's dialog helper (com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil):
// one loading dialog at a time.
package com.calverex.smart.camera.panelimpl.dialog.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class CameraDialogUtil {
    private static final CameraDialogUtil INSTANCE = new CameraDialogUtil();
    private ProgressDialog loading;

    public static CameraDialogUtil getInstance() {
        return INSTANCE;
    }

    public void showLoadingDialog(Context context, String message, boolean cancelable) {
        hideLoadingDialog();
        if (context == null) return;
        loading = new ProgressDialog(context);
        loading.setMessage(message);
        loading.setCancelable(cancelable);
        loading.show();
    }

    public void hideLoadingDialog() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
