package com.calverex.smart.timer.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp

/**
 * The timer pages' routes: "bleAlarm" opens a BLE device's alarms, "bleAlarmSetting" one alarm of it
 * (for a result when asked with a request code).
 */
class TimerModuleApp : ModuleApp() {
    override fun route(context: Context, target: String, bundle: Bundle?, requestCode: Int) {
        val page = when (target) {
            "bleAlarm" -> BleAlarmActivity::class.java
            "bleAlarmSetting" -> BleAlarmSettingActivity::class.java
            else -> return
        }
        val intent = Intent(context, page)
        bundle?.let { intent.putExtras(it) }
        if (context is Activity && requestCode >= 0) {
            context.startActivityForResult(intent, requestCode)
        } else {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
