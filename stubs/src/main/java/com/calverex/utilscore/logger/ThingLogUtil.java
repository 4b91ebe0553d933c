// Stand-in for the platform's logger (com.calverex.utilscore.logger.ThingLogUtil): writes to the Android log.
package com.calverex.utilscore.logger;

import android.util.Log;

public class ThingLogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
