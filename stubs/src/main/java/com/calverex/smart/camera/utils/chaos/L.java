// Stand-in for the camera SDK's log (com.calverex.smart.camera.utils.chaos.L): to Android's log.
package com.calverex.smart.camera.utils.chaos;

import android.util.Log;

public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
