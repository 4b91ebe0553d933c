package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.app.Activity
import android.content.Context

/**
 * The phone-call permissions and call watch the outdoor module needs.
 */
interface IPhone {
    fun isGranted(context: Context): Boolean
    fun shouldReadCallShowRequestPermissionRationale(activity: Activity): Boolean
    fun openAppSettingPage(context: Activity)
    fun startPhoneService(context: Context)
}
