/*
 * Wraps the repository's listener-based calls as suspend functions. Each method suspends its
 * caller, starts one repository request with a listener built around the continuation, and returns
 * whatever UsecaseResult that listener resumes it with.
 */
package com.calverex.smart.device.offlinereminder.usecase.usecase

import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine

/** Each request goes to the repository and is resumed by its listener with the result it makes of the answer. */
class DefaultDevOfflineReminderUsecase @Inject constructor(
    private val repository: IOfflineReminderRepository
) : IDevOfflineReminderUsecase {

    /**
     * The caller waits, even if cancelled, until the listener resumes. A listener that never calls
     * back leaves it suspended, and a second resume throws IllegalStateException.
     */
    override suspend fun isDeviceSupportOfflineReminder(devId: String?): UsecaseResult<Boolean> =
        suspendCoroutine { repository.getIsSupportOffLine(devId, IsDeviceSupportOfflineReminderListener(it)) }

    override suspend fun getDeviceOfflineReminderState(devId: String?): UsecaseResult<Boolean> =
        suspendCoroutine { repository.getOffLineWarnStatus(devId, GetDeviceOfflineReminderStateListener(it)) }

    /**
     * curState goes both to the upload and to the listener.
     */
    override suspend fun toggleDeviceOfflineReminder(devId: String?, curState: Boolean): UsecaseResult<Boolean> =
        suspendCoroutine { repository.uploadOffLineWarnStatus(devId, curState, ToggleDeviceOfflineReminderListener(it, curState)) }

    override suspend fun getOffLineWarnText(): UsecaseResult<String> =
        suspendCoroutine { repository.getOffLineWarnText(GetOffLineWarnTextListener(it)) }
}
