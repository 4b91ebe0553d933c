// Stand-in for the platform app's build settings (com.calverex.stencil.app.GlobalConfig): a release build until
// the start-up hands in its channel and debug switch.
package com.calverex.stencil.app;

import android.app.Application;

public class GlobalConfig {
    public static boolean DEBUG = false;
    private static String sFlavor = "";

    public static void init(Application application, String channel, boolean debug) {
        sFlavor = channel == null ? "" : channel;
        DEBUG = debug;
    }

    public static String getFlavor() {
        return sFlavor;
    }
}
