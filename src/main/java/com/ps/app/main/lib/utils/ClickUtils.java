package com.ps.app.main.lib.utils;

import android.os.SystemClock;

/**
 * Guards against double taps: a tap within MIN_DELAY of the one before is "fast" and ignored.
 */
public class ClickUtils {
    private static final int MIN_DELAY = 500;
    private static long sLastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long delay = now - sLastClickTime;
        if (delay > 0 && delay < MIN_DELAY) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
