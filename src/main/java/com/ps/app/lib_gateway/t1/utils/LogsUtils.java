/*
 * Logs a long message in successive chunks; with tag "GW" each chunk is 1999 characters, so 5000
 * characters go out as 1999, 1999 and 1002.
 */
package com.ps.app.lib_gateway.t1.utils;

import android.util.Log;

public class LogsUtils {
    //单段日志长度基数，实际每段长度为该值加1再减去tag长度
    private final static int LONG_MAX_SIZE = 1000 << 1;

    public static void d(String tag, String msg) {
        final int max_size = (LONG_MAX_SIZE + 1) - tag.length();
        while (msg.length() > max_size) {
            String longToken = msg.substring(0, max_size);
            msg = msg.substring(max_size);
            Log.i(tag, longToken);
        }
        Log.i(tag, msg);
    }
}
