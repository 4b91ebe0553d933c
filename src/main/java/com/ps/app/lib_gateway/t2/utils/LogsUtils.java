/*
 * Splits a long message into consecutive info-level log lines, each at most 2001 characters minus
 * the tag length. Example: with a 7-character tag, a 4000-character message logs 1994, 1994 and 12
 * characters.
 */
package com.ps.app.lib_gateway.t2.utils;

import android.util.Log;

public class LogsUtils {
    //自定义最大输出字符长度
    private static final int MAX_STRING_LENGTH = 2001;

    /**
     * 通过有限长度循环打印日志
     */
    public static void d(String tag, String msg) {
        int segmentLength = MAX_STRING_LENGTH - tag.length();
        //循环截取字符串
        while (msg.length() > segmentLength) {
            Log.i(tag, msg.substring(0, segmentLength));
            msg = msg.substring(segmentLength);
        }
        //剩余的字符串
        Log.i(tag, msg);
    }
}
