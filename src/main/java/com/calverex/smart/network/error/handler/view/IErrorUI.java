/*
 * Contract for anything that can present an ErrorTipBean to the user and later take it down.
 */
package com.calverex.smart.network.error.handler.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calverex.smart.network.error.handler.bean.ErrorTipBean;

/**
 * IErrorUI
 * The UI interface to show/dismiss
 *
 */
public interface IErrorUI {
    /**
     * Returns true when the tip was presented and false when it could not be.
     */
    boolean show(@NonNull Context context, @NonNull ErrorTipBean errorBean);
    void dismiss();
}
