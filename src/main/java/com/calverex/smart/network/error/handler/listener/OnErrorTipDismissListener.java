package com.calverex.smart.network.error.handler.listener;

/**
 * Told when an error tip closes.
 */
public interface OnErrorTipDismissListener {
    void onDismiss();
}
