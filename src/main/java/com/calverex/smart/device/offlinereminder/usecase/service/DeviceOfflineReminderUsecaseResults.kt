/*
 * Internal extension functions give code inside the module access to the service's use case. Each
 * one suspends until its use case call returns and passes the UsecaseResult back unchanged, so
 * nothing is caught or mapped here.
 */
package com.calverex.smart.device.offlinereminder.usecase.service

import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult

// The service's requests, each handed to its use case.

internal suspend fun DeviceOfflineReminderService.isDeviceSupportUsecaseResult(devId: String?): UsecaseResult<Boolean> =
    usecase.isDeviceSupportOfflineReminder(devId)

internal suspend fun DeviceOfflineReminderService.getDeviceOfflineReminderStateUsecaseResult(devId: String?): UsecaseResult<Boolean> =
    usecase.getDeviceOfflineReminderState(devId)

/**
 * curState is forwarded exactly as given.
 */
internal suspend fun DeviceOfflineReminderService.toggleDeviceOfflineReminderUsecaseResult(
    devId: String?, curState: Boolean): UsecaseResult<Boolean> = usecase.toggleDeviceOfflineReminder(devId, curState)

internal suspend fun DeviceOfflineReminderService.getOffLineWarnTextUsecaseResult(): UsecaseResult<String> =
    usecase.getOffLineWarnText()
