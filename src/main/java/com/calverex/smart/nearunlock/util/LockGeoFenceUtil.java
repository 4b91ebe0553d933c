package com.calverex.smart.nearunlock.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.sdk.ThingSdk;

/**
 * The near-unlock state kept on the phone per fence (entity id), cleared when its fence goes.
 */
public final class LockGeoFenceUtil {
    private static final String PREFS = "near_unlock_info";

    private LockGeoFenceUtil() {
    }

    private static SharedPreferences prefs() {
        return ThingSdk.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void clearDevNearUnlockInfo(String entityId) {
        prefs().edit().remove(entityId).apply();
    }

    public static void clearAllNearUnlockInfo() {
        prefs().edit().clear().apply();
    }
}
