/*
 * Dialog tip for certificate errors. The bean's title, tip and button labels come from the shared
 * confirm-and-cancel dialog helper. Confirming opens NetworkCertificateGuideActivity; cancelling
 * only returns true. BaseDialogErrorUI supplies the Activity check, the dismiss handling and the
 * display.
 */
package com.calverex.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.calverex.smart.network.error.handler.activity.NetworkCertificateGuideActivity;
import com.calverex.smart.network.error.handler.bean.ErrorTipBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * CertificateErrorTip
 * used when TLS error happened
 *
 */
public class CertificateErrorTip extends BaseDialogErrorUI {
    /**
     * The returned dialog goes to BaseDialogErrorUI.show, which logs a warning and returns false
     * if it is null.
     */
    @Override
    protected Dialog generateDialog(@NonNull final Context context, @NonNull ErrorTipBean errorBean) {
        return FamilyDialogUtils.showConfirmAndCancelDialog(
                context,
                errorBean.getTitle(),
                errorBean.getTip(),
                errorBean.getConfirmContent(),
                errorBean.getCancelContent(),
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // The context is always an Activity here, because the base class only
                        // calls generateDialog after the instanceof check, so no new-task flag is
                        // needed.
                        Intent intent = new Intent(context, NetworkCertificateGuideActivity.class);
                        context.startActivity(intent);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }
}
