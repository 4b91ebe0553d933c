package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.content.Context

/**
 * A phone-side service the outdoor module starts and stops, reporting through a ResultListener.
 */
interface IService {
    fun startService(context: Context)
    fun stopService(context: Context)
    fun setResultListener(resultListener: ResultListener?)
}

/**
 * Told a phone call's state (TelephonyManager's CALL_STATE_* as text) and the caller's name or number.
 */
interface ResultListener {
    fun onResult(state: String, name: String)
}
