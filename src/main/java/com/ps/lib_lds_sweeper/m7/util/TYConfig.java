/*
 * Tells the M7 Pro and M7 Max variants apart by comparing the current CheckDevice.TAG with one
 * fixed tag each, so at most one of them returns true.
 */
package com.ps.lib_lds_sweeper.m7.util;

import android.text.TextUtils;

import com.ps.lib_lds_sweeper.CheckDevice;

public class TYConfig {



    /**
     * 是否是M7Pro
     */
    public static boolean isM7Pro() {

        return TextUtils.equals("lib_lds_sweeper_u0_t1", CheckDevice.TAG);

    }

    /**
     * 是否是M7Max
     */
    public static boolean isM7Max() {

        return TextUtils.equals("lib_lds_sweeper_u0_t2", CheckDevice.TAG);

    }

}
