/*
 * Writes one log line per plugin event under the "TUNIReport" tag, each prefixed with the
 * mini-app's id from the context. Calls and answers go to the debug log, failures to the error
 * log.
 */
package com.calverex.android.universal.base;

import com.calverex.smart.android.common.utils.L;

import java.util.Map;

/**
 * Logs each plugin call of a mini-app: called, answered, failed.
 */
public class TUNIReportUtils {
    private static final String TAG = "TUNIReport";

    public static void reportTTTFunctionCallSuccess(TUNIContext context, String module, String method, String param) {
        L.d(TAG, appId(context) + " call " + module + "." + method + " " + param);
    }

    /**
     * The param argument is accepted but left out of the line, which shows the answer instead.
     */
    public static void reportTTTFunctionCallback(TUNIContext context, String module, String method, String param, Object result) {
        L.d(TAG, appId(context) + " answer " + module + "." + method + " " + result);
    }

    public static void reportTTTFunctionCallFail(TUNIContext context, String module, String method, String param, Map<String, String> error) {
        L.e(TAG, appId(context) + " fail " + module + "." + method + " " + error);
    }

    /**
     * With a null context the prefix prints as "null", since string concatenation writes a null
     * reference that way.
     */
    private static String appId(TUNIContext context) {
        return context == null ? null : context.getAppId();
    }
}
