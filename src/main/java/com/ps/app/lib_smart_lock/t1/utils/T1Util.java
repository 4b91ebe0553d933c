package com.ps.app.lib_smart_lock.t1.utils;

import android.text.TextUtils;

import com.ps.app.lib_smart_lock.CheckDevice;

/**
 * T1 screens also run the T2 lock; this tells the two apart by the tag of the opened device.
 */
public class T1Util {

    public static boolean isT2() {
        return TextUtils.equals(CheckDevice.LIB_SMART_LOCK_U0_T2, CheckDevice.TAG);
    }
}
