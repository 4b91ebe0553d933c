// Stand-in for the platform network error texts (com.calverex.smart.network.error.api.NetworkErrorHandler): the code itself.
package com.calverex.smart.network.error.api;

import android.content.Context;

public class NetworkErrorHandler {
    public static String getErrorMessageByCode(Context context, String code) {
        return code;
    }

    /** The error's text as a toast: its message, else its code. */
    public static void showErrorTip(Context context, String code, String error) {
        String text = error == null || error.isEmpty() ? getErrorMessageByCode(context, code) : error;
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }
}
