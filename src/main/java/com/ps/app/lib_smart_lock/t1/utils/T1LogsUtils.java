/*
 * Log wrappers that split long content into consecutive chunks of 2001 minus the tag length
 * characters, writing each chunk as its own debug or info line.
 */
package com.ps.app.lib_smart_lock.t1.utils;

import android.util.Log;

public class T1LogsUtils {
    public static void d(String tag, String content) {
        int p = 2001 - tag.length();         //分段输出，每段长度为 2001 减去 tag 长度
        String str = content;
        // Example: a 1-character tag gives p = 2000, so 4500 characters log as 2000, then 2000,
        // then the remaining 500 after the loop.
        while (str.length() > p) {
            String temp = str.substring(0, p);
            Log.d(tag, temp);
            str = str.substring(p);
        }
        Log.d(tag, str);
    }

    public static void i(String tag, String content) {
        int p = 2001 - tag.length();         //分段输出，每段长度为 2001 减去 tag 长度
        String str = content;
        while (str.length() > p) {
            String temp = str.substring(0, p);
            Log.i(tag, temp);
            str = str.substring(p);
        }
        Log.i(tag, str);
    }
}
