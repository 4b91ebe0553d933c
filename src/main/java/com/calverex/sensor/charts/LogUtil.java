/*
 * Static logging helpers that forward each message to L at info, debug or error level, always
 * under one fixed tag and with that tag plus "--" prefixed to the text.
 */
package com.calverex.sensor.charts;

import com.calverex.smart.android.common.utils.L;

public class LogUtil {
    private static final String TAG = "ThingChartDemo";
    public static final boolean DEBUG = true;

    public static void i(String log) {
        L.i(TAG, TAG + "--" + log);

    }

    public static void d(String log) {
        L.d(TAG, TAG + "--" + log);
    }

    public static void d(String subTag, String log) {
        L.d(TAG, TAG + "--" + log);
    }

    public static void e(String subTag, String log) {
        L.e(TAG, TAG + "--" + log);

    }

    public static void e(String log) {
        L.e(TAG, TAG + "--" + log);

    }


}
