package com.calverex.smart.pushcenter.utils;

import android.app.PendingIntent;
import android.os.Build;

/**
 * The flags of the push centre's pending intents: immutable where the system asks for it.
 */
public class PendingIntentFlagsUtil {
    public static int getFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
