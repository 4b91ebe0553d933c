/*
 * Dialog tip for when the network is unreachable. It is built from the bean's title, tip and
 * button texts through the shared confirm-and-cancel dialog helper. The confirm button launches
 * NetworkUnavailableGuideActivity. Showing, the Activity lifecycle checks and dismiss handling all
 * come from BaseDialogErrorUI.
 */
package com.calverex.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.calverex.smart.network.error.handler.activity.NetworkUnavailableGuideActivity;
import com.calverex.smart.network.error.handler.bean.ErrorTipBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * NetworkUnavailableTip
 * tip dialog class when error networkUnavailable
 *
 */
public class NetworkUnavailableTip extends BaseDialogErrorUI {
    /**
     * A null result makes BaseDialogErrorUI.show return false.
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
                        // The context is an Activity, because BaseDialogErrorUI only reaches
                        // generateDialog after confirming that, so starting an activity needs no
                        // extra flags.
                        Intent intent = new Intent(context, NetworkUnavailableGuideActivity.class);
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
