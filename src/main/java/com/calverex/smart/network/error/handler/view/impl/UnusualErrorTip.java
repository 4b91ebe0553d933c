/*
 * Shows the bean's tip text as a short toast; only the tip is used, and no Activity check is made.
 */
package com.calverex.smart.network.error.handler.view.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calverex.smart.network.error.handler.bean.ErrorTipBean;
import com.calverex.smart.network.error.handler.view.IErrorUI;
import com.calverex.smart.utils.ToastUtil;

/**
 * UnusualErrorTip
 * show tip by toast
 *
 */
public class UnusualErrorTip implements IErrorUI {
    @Override
    public boolean show(@NonNull Context context, @NonNull ErrorTipBean errorBean) {
        ToastUtil.shortToast(context, errorBean.getTip());
        // Always reports success, since showing a toast is fire-and-forget.
        return true;
    }

    /**
     * Empty because nothing is retained: the toast times out on its own and no reference is kept
     * to cancel it.
     */
    @Override
    public void dismiss() {
    }
}
