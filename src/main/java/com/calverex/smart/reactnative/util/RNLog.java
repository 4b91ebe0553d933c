/*
 * A thin pass-through to Android's Log at the info, debug, warn and error levels. It also defines
 * three tag constants for panel launch, launch step and RN_PRE messages.
 */
package com.calverex.smart.reactnative.util;

import android.util.Log;

/**
 * The React Native host's log, with the tags of the panel launch.
 */
public class RNLog {
    /**
     * Callers pass these as the tag argument so that launch logs can be filtered together.
     */
    public static final String TAG_LAUNCH = "RN_LAUNCH";
    public static final String TAG_LAUNCH_STEP = "RN_LAUNCH_STEP";
    public static final String TAG_PRE = "RN_PRE";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
