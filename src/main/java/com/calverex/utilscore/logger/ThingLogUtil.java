package com.calverex.utilscore.logger;

import android.util.Log;

import com.calverex.utilscore.core.ThingUtilsCore;

/**
 * The utilities' log: through the logger that the start-up handed to ThingUtilsCore, else
 * android.util.Log.
 */
public class ThingLogUtil {
    public static void d(String tag, String msg) {
        ILogger logger = ThingUtilsCore.getLogger();
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        ILogger logger = ThingUtilsCore.getLogger();
        if (logger != null) {
            logger.e(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
