package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.ThingSdk

/** The pairing pages' log line under their own tag. */
fun hkLogi(msg: String) = L.i("thing_activator", msg)

fun getScreenWidth(): Int = ThingSdk.getApplication().resources.displayMetrics.widthPixels

fun getScreenHeight(): Int = ThingSdk.getApplication().resources.displayMetrics.heightPixels

fun dp2px(dp: Int): Int = (ThingSdk.getApplication().resources.displayMetrics.density * dp).toInt()

fun getString(resId: Int): String = ThingSdk.getApplication().getString(resId)
