package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.ThingSdk

/** The pairing pages' log line under their own tag. */
fun hkLogi(msg: String) = L.i("thing_activator", msg)

fun getScreenWidth(): Int = ThingSdk.getApplication().resources.displayMetrics.widthPixels

fun getScreenHeight(): Int = ThingSdk.getApplication().resources.displayMetrics.heightPixels

fun dp2px(dp: Int): Int = (ThingSdk.getApplication().resources.displayMetrics.density * dp).toInt()

fun getString(resId: Int): String = ThingSdk.getApplication().getString(resId)

/**
 * The scanned networks that are devices' own hotspots (AP pairing): those whose names start with one of the
 * platform's hotspot prefixes (res/values `activator_ap_prefix`).
 */
fun getApPrefixMatchList(context: Context, list: List<WifiScanBean>?): List<ThingActiveWifiInfoBean> {
    val prefixes = context.resources.getStringArray(R.array.activator_ap_prefix)
    return list.orEmpty().filter { bean -> prefixes.any { bean.ssid?.startsWith(it) == true } }.map {
        ThingActiveWifiInfoBean(
            ssid = it.ssid, sec = if (it.isNeedPwd) 1 else 0, signalStrengthLevel = it.signalStrengthLevel
        )
    }
}

fun dp2Int(dp: Float): Int = (ThingSdk.getApplication().resources.displayMetrics.density * dp + 0.5f).toInt()

private val mainHandler by lazy { android.os.Handler(android.os.Looper.getMainLooper()) }

/** Runs the task on the main thread: now when already there, else posted. */
fun runOnUiThread(task: Runnable) {
    if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) task.run() else mainHandler.post(task)
}
