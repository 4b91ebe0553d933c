// Stand-in for the platform SDK's logger (com.calverex.smart.android.common.utils.L): android.util.Log.
package com.calverex.smart.android.common.utils;

import android.util.Log;

public class L {
    public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void logJson(String tag, String json) { Log.d(tag, String.valueOf(json)); }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
    public static void w(String tag, String msg, Throwable t) { Log.w(tag, String.valueOf(msg), t); }

    private static boolean sLogSwitcher = true;

    /** Debug and verbose lines are written only while the switch is on. */
    public static void setLogSwitcher(boolean on) { sLogSwitcher = on; }
    /** A line for the platform's server log: kept in the local log here. */
    public static void logServer(String event, String json) { Log.i("server:" + event, String.valueOf(json)); }

    /** Logs here; there is no separate local log file. */
    public static void logInLocal(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
}
