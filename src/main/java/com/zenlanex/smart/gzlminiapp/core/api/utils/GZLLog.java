/*
 * Static error logging straight to android.util.Log; it cannot be instantiated.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils;

import android.util.Log;

/**
 * The mini-app container's log.
 */
public final class GZLLog {
    private GZLLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
