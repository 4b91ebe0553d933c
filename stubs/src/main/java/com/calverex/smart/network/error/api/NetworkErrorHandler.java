// Stand-in for the platform network error texts (com.calverex.smart.network.error.api.NetworkErrorHandler): the code itself.
package com.calverex.smart.network.error.api;

import android.content.Context;

public class NetworkErrorHandler {
    public static String getErrorMessageByCode(Context context, String code) {
        return code;
    }
}
