/*
 * Wakes the screen for an incoming push. When isScreenOn is set and the screen is currently off,
 * it takes a bright wake lock with ACQUIRE_CAUSES_WAKEUP; otherwise it only logs.
 */
package com.calverex.smart.pushcenter.utils;

import android.content.Context;
import android.os.PowerManager;

import com.calverex.smart.android.common.utils.L;

public class ScreenUtil {
    public static final String TAG = "PUSH-ScreenUtil";

    public static void wakeAndUnlock(Context context, boolean isScreenOn) {
        if (isScreenOn) {
            int SCREEN_BRIGHT_WAKE_LOCK = 0x0000000a;
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            if (powerManager.isScreenOn()) {
                L.d(TAG, "screen is on");
                return;
            }
            PowerManager.WakeLock wakeLock = powerManager != null ? powerManager.newWakeLock(SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "Thing:bright") : null;
            // The timed acquire releases the lock by itself after 6000 ms, so no release call
            // follows.
            wakeLock.acquire(6000);
            L.d(TAG, "screen on");
        } else {
            L.d(TAG, "screen off");
        }
    }
}
