/*
 * Sorts the per-app heap limit in megabytes from ActivityManager.getMemoryClass into levels; a
 * null context or a missing ActivityManager gives UN_KNOW.
 */
package com.calverex.smart.panel.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The phone's performance level, from its memory class.
 */
public class PhoneDeviceUtils {
    public enum LEVEL {
        HIGH, MIDDLE, LOW, UN_KNOW
    }

    public static LEVEL getLevel(Context context) {
        if (context == null) {
            return LEVEL.UN_KNOW;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return LEVEL.UN_KNOW;
        }
        int memoryClass = am.getMemoryClass();
        // For example, 256 gives HIGH, 192 gives MIDDLE and 96 gives LOW.
        if (memoryClass >= 256) {
            return LEVEL.HIGH;
        }
        return memoryClass >= 128 ? LEVEL.MIDDLE : LEVEL.LOW;
    }
}
