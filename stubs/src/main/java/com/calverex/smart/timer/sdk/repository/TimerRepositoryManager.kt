// Stand-in for the platform timer SDK's repositories (com.calverex.smart.timer.sdk.repository.TimerRepositoryManager):
// timers kept by ThingTimerService; a BLE device keeps its alarms itself, so its repositories answer
// DEVICE_OFFLINE while it is out of reach (offline).
package com.calverex.smart.timer.sdk.repository

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.home.sdk.StandInPlatform
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.stencil.bean.AlarmTimerWrapperBean

object TimerRepositoryManager {
    const val DEVICE_OFFLINE = "DEVICE_OFFLINE"

    @JvmStatic
    fun getNewBleAlarmRepository(service: ThingTimerService, taskName: String, devId: String, groupId: String?): ITimerRepository<AlarmTimerBean> =
        object : ITimerRepository<AlarmTimerBean> {
            override fun getTimerList(callback: IThingDataCallback<List<AlarmTimerBean>>) {
                if (!reachable(service.getDeviceBean(devId), callback::onError)) return
                service.getTimerList(taskName, devId, callback)
            }

            override fun switchTimer(timer: AlarmTimerBean, open: Boolean, callback: IResultCallback) {
                if (!reachable(service.getDeviceBean(devId), callback::onError)) return
                service.switchTimer(devId, timer.timerId, open, callback)
            }
        }

    @JvmStatic
    fun getNewBleTimerSettingRepository(service: ThingTimerService): ITimerSettingRepository = SettingRepository(service, true)

    @JvmStatic
    fun getNewTimerSettingRepository(service: ThingTimerService): ITimerSettingRepository = SettingRepository(service, false)

    private class SettingRepository(val service: ThingTimerService, val ble: Boolean) : ITimerSettingRepository {
        override fun getDeviceBean(devId: String?): DeviceBean? = service.getDeviceBean(devId)

        override fun saveTimer(taskName: String, timer: AlarmTimerWrapperBean, callback: IResultCallback) {
            if (ble && !reachable(service.getDeviceBean(timer.devId), callback::onError)) return
            service.saveTimer(taskName, timer.devId ?: "", timer.alarmTimerBean, callback)
        }
    }

    private fun reachable(device: DeviceBean?, onError: (String, String) -> Unit): Boolean {
        if (device?.isOnline == true) return true
        StandInPlatform.post { onError(DEVICE_OFFLINE, "the device is out of reach") }
        return false
    }
}
