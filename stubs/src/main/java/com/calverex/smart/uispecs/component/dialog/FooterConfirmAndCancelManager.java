// Stand-in for the platform UI kit's dialog buttons (com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager):
// cancel and confirm, each answered by the listener.
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;

public class FooterConfirmAndCancelManager {
    final String cancel;
    final String confirm;
    final BooleanConfirmAndCancelListener listener;
    int confirmColor;
    int cancelColor;

    public FooterConfirmAndCancelManager(Context context, String cancel, String confirm, BooleanConfirmAndCancelListener listener) {
        this.cancel = cancel;
        this.confirm = confirm;
        this.listener = listener;
    }

    public void setConfirmAndCancelColor(int confirmColor, int cancelColor) {
        this.confirmColor = confirmColor;
        this.cancelColor = cancelColor;
    }
}
