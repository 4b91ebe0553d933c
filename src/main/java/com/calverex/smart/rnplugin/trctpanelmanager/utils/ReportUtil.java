/*
 * Writes panel-manager errors to the app log under a single tag, from either a message or a
 * throwable.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.utils;

import com.calverex.smart.android.common.utils.L;

/**
 * Reports errors of the panel manager.
 */
public class ReportUtil {
    private static final String TAG = "TRCTPanelManager";

    public static void error(String message) {
        // String.valueOf turns a null message into the text "null", so the log call always gets a
        // string.
        L.e(TAG, String.valueOf(message));
    }

    public static void error(Throwable error) {
        // getMessage may be null and is then logged as "null". The throwable itself must not be
        // null, or this line throws.
        L.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
