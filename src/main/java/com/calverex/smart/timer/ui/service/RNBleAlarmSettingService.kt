/*
 * Builds an AlarmTimerBean from the panel's fields and wraps it with the device and group. It then
 * hands the wrapper to the BLE setting repository. Adding and updating share the one save path and
 * differ only in the category and the timer id. Once onDestroy has run, answers from the
 * repository no longer reach the callback.
 */
package com.calverex.smart.timer.ui.service

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.stencil.bean.AlarmTimerWrapperBean

/**
 * Adds or changes an alarm a BLE device keeps, for a React Native panel, through the timer SDK's BLE
 * setting repository (a device out of reach refuses it). A saved alarm is on.
 */
class RNBleAlarmSettingService {
    /**
     * One repository serves the whole life of this service, and every save goes through it.
     */
    private val repository = TimerRepositoryManager.getNewBleTimerSettingRepository(ThingTimerService())
    private var destroyed = false

    /**
     * A new alarm carries no timer id, only the panel's category.
     */
    fun addBleAlarm(devId: String, groupId: Long, category: String, time: String, value: String, loops: String,
                    aliasName: String, isAppPush: Boolean, callBack: RNBleAlarmCallBack) =
        save(devId, groupId, category, null, time, value, loops, aliasName, isAppPush, callBack)

    /**
     * An existing alarm is named by its timer id, and the category is left empty, as in
     * RNBleAlarmService's switch.
     */
    fun updateBleAlarm(devId: String, groupId: Long, timerId: String, time: String, value: String, loops: String,
                       aliasName: String, isAppPush: Boolean, callBack: RNBleAlarmCallBack) =
        save(devId, groupId, "", timerId, time, value, loops, aliasName, isAppPush, callBack)

    fun onDestroy() {
        destroyed = true
    }

    /**
     * On success the callback gets an empty list, since a save lists nothing back.
     */
    private fun save(devId: String, groupId: Long, category: String, timerId: String?, time: String, value: String,
                     loops: String, aliasName: String, isAppPush: Boolean, callBack: RNBleAlarmCallBack) {
        val timer = AlarmTimerBean().also {
            it.timerId = timerId
            it.time = time
            it.value = value
            it.loops = loops
            it.aliasName = aliasName
            it.isAppPush = isAppPush
        }
        val wrapper = AlarmTimerWrapperBean().also {
            it.devId = devId
            // -1 from the panel means no group: -1 gives null, while 42 gives "42".
            it.groupId = if (groupId == -1L) null else groupId.toString()
            it.alarmTimerBean = timer
        }
        repository.saveTimer(category, wrapper, object : IResultCallback {
            override fun onSuccess() {
                // The destroyed flag keeps a late answer from reaching a panel that is already
                // gone.
                if (!destroyed) callBack.successful(emptyList())
            }

            override fun onError(code: String, error: String) {
                // A numeric code such as "11001" becomes 11001, and a code that is not a number
                // becomes -1.
                if (!destroyed) callBack.fail(code.toIntOrNull() ?: -1, error)
            }
        })
    }
}
