/*
 * Derives feature support from the suffix of CheckDevice.TAG. A null or empty tag counts as having
 * a water tank and a map but no light. For example, a tag ending "_t10" supports neither a water
 * tank nor a map.
 */
package com.caldator.rg.sweeper.t8.utils;

import android.text.TextUtils;

import com.caldator.rg.sweeper.CheckDevice;

public class T8Util {
    public static boolean isSupportWaterTank() {
        return TextUtils.isEmpty(CheckDevice.TAG)
                || !(CheckDevice.TAG.endsWith("_t10") || CheckDevice.TAG.endsWith("_t11"));
    }

    public static boolean isSupportMap() {
        return TextUtils.isEmpty(CheckDevice.TAG)
                || !(CheckDevice.TAG.endsWith("_t9") || CheckDevice.TAG.endsWith("_t10") || CheckDevice.TAG.endsWith("_t2"));
    }

    /**
     * endsWith("_t1") does not match tags ending "_t10" or "_t11", because their last three
     * characters are "t10" and "t11".
     */
    public static boolean isSupportLight() {
        return !TextUtils.isEmpty(CheckDevice.TAG)
                && (CheckDevice.TAG.endsWith("_t1") || CheckDevice.TAG.endsWith("_t2"));
    }
}
