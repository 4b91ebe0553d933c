// Stand-in for the platform UI kit's thread helper (com.calverex.smart.uispecs.component.util.UiThreadUtil).
package com.calverex.smart.uispecs.component.util;

import android.os.Looper;

public final class UiThreadUtil {
    private UiThreadUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
