// Stand-in for the platform app framework's logger (com.calverex.smart.api.logger.LogUtil): writes to the
// logger that SmartInitializer.init hands in, android.util.Log until then.
package com.calverex.smart.api.logger;

import android.util.Log;

public class LogUtil {
    /** Where the framework's log lines go. */
    public interface Logger {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg, Throwable tr);

        void e(String tag, String msg);
    }

    private static Logger sLogger;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void d(String tag, String msg) {
        if (sLogger != null) sLogger.d(tag, msg);
        else Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sLogger != null) sLogger.i(tag, msg);
        else Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sLogger != null) sLogger.w(tag, msg, tr);
        else Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        if (sLogger != null) sLogger.e(tag, msg);
        else Log.e(tag, String.valueOf(msg));
    }
}
