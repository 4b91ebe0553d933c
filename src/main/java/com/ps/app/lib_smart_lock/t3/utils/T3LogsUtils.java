/*
 * Log wrappers that split long messages into consecutive chunks of 2001 minus the tag length
 * characters.
 */
package com.ps.app.lib_smart_lock.t3.utils;

import android.util.Log;

public class T3LogsUtils {

    public static void d(String tag, String msg) {
        // With tag "T3" chunks are 1999 chars, so a 5000-char message logs as 1999, 1999, then
        // 1002.
        int len = 2001 - tag.length();
        while (msg.length() > len) {
            Log.d(tag, msg.substring(0, len));
            msg = msg.substring(len);
        }
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        // 分段打印过长的日志
        int len = 2001 - tag.length();
        while (msg.length() > len) {
            Log.i(tag, msg.substring(0, len));
            msg = msg.substring(len);
        }
        Log.i(tag, msg);
    }

}
