/*
 * Each answer comes wrapped in a UsecaseResult; the device id may be null, and the toggle takes
 * the switch's current state as curState.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.usecase

import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult

/** The offline-reminder requests, each suspended until the cloud answers. */
interface IDevOfflineReminderUsecase {
    suspend fun isDeviceSupportOfflineReminder(devId: String?): UsecaseResult<Boolean>

    suspend fun getDeviceOfflineReminderState(devId: String?): UsecaseResult<Boolean>

    suspend fun toggleDeviceOfflineReminder(devId: String?, curState: Boolean): UsecaseResult<Boolean>

    suspend fun getOffLineWarnText(): UsecaseResult<String>
}
