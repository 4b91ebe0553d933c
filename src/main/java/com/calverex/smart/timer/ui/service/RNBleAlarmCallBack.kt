package com.calverex.smart.timer.ui.service

import com.calverex.smart.android.device.bean.AlarmTimerBean

/**
 * The answer to a panel's BLE alarm call: the device's alarms (empty for a change), or the error.
 */
interface RNBleAlarmCallBack {
    fun successful(list: List<AlarmTimerBean>)

    fun fail(code: Int, msg: String)
}
