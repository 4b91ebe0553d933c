// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.utils.RNLog): the panel log, to android.util.Log.
package com.calverex.smart.panelcaller.utils;

import android.util.Log;

public class RNLog {
    public static final String TAG_PRE = "RN_PRE";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
