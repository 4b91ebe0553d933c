/*
 * Writes the call module's lines to Android's log under one shared tag. Each message starts with
 * the caller's own tag, so d("ThingCallUnitOut", "x") logs "ThingCallUnitOut: x" at debug level.
 */
package com.calverex.smart.call.module.api.util

import android.util.Log
import com.calverex.smart.call.module.api.ThingCallModuleConstants

/**
 * The call module's log, under one tag.
 */
object L {
    private const val TAG = ThingCallModuleConstants.CALL_MODULE_TAG

    fun d(tag: String, msg: String) {
        Log.d(TAG, "$tag: $msg")
    }

    fun i(tag: String, msg: String) {
        Log.i(TAG, "$tag: $msg")
    }

    fun w(tag: String, msg: String) {
        Log.w(TAG, "$tag: $msg")
    }

    fun e(tag: String, msg: String) {
        Log.e(TAG, "$tag: $msg")
    }
}
