// Stand-in for the platform configuration engine's thread helper (com.calverex.smart.android.tangram.utils.Util).
package com.calverex.smart.android.tangram.utils;

import android.os.Looper;

public class Util {
    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
