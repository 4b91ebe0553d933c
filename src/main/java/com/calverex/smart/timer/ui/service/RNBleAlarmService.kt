package com.calverex.smart.timer.ui.service

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager

/**
 * The alarms a BLE device keeps, for a React Native panel: listed (by category), switched and deleted
 * through the timer SDK's BLE repository, which a device out of reach refuses. A BLE alarm is its own
 * group: the list gives each alarm's id as its group id, which the panel hands back to change it.
 */
class RNBleAlarmService {
    private val service = ThingTimerService()
    private var destroyed = false

    fun syncBleAlarmList(devId: String, groupId: Long, category: String, callBack: RNBleAlarmCallBack) {
        repository(devId, groupId, category).getTimerList(object : IThingDataCallback<List<AlarmTimerBean>> {
            override fun onSuccess(result: List<AlarmTimerBean>) {
                result.forEach { it.groupId = it.timerId }
                if (!destroyed) callBack.successful(result)
            }

            override fun onError(errorCode: String, errorMessage: String) = fail(callBack, errorCode, errorMessage)
        })
    }

    fun updateBleAlarmStatus(devId: String, groupId: Long, timerId: String, open: Boolean, callBack: RNBleAlarmCallBack) {
        val timer = AlarmTimerBean().apply { this.timerId = timerId }
        repository(devId, groupId, "").switchTimer(timer, open, result(callBack))
    }

    fun deleteBleAlarm(devId: String, groupId: Long, timerId: String, callBack: RNBleAlarmCallBack) {
        if (service.getDeviceBean(devId)?.isOnline != true) {
            fail(callBack, TimerRepositoryManager.DEVICE_OFFLINE, "the device is out of reach")
            return
        }
        ThingHomeSdk.getTimerInstance().updateTimerStatus(devId, TimerUpdateEnum.DELETE, listOf(timerId), result(callBack))
    }

    fun onDestroy() {
        destroyed = true
    }

    private fun repository(devId: String, groupId: Long, category: String) =
        TimerRepositoryManager.getNewBleAlarmRepository(service, category, devId, if (groupId == -1L) null else groupId.toString())

    private fun result(callBack: RNBleAlarmCallBack) = object : IResultCallback {
        override fun onSuccess() {
            if (!destroyed) callBack.successful(emptyList())
        }

        override fun onError(code: String, error: String) = fail(callBack, code, error)
    }

    private fun fail(callBack: RNBleAlarmCallBack, code: String, msg: String) {
        if (!destroyed) callBack.fail(code.toIntOrNull() ?: -1, msg)
    }
}
