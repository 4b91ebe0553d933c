/*
 * Serves offline-reminder queries and the toggle to callback-based callers by running usecase
 * helpers on an injected IO dispatcher inside this service's own coroutine scope. Each public
 * method launches one coroutine, switches to ioDispatcher for its helper, then maps the returned
 * UsecaseResult onto the OfflineReminderCallBack. The dispatcher and usecase are resolved lazily
 * from Hilt entry points, so mBase must be usable by the first call.
 */
package com.calverex.smart.device.offlinereminder.usecase.service

import com.calverex.smart.device.offlinereminder.usecase.api.callback.OfflineReminderCallBack
import com.calverex.smart.device.offlinereminder.usecase.api.di.entrypoint.DispatcherEntryPoint
import com.calverex.smart.device.offlinereminder.usecase.api.di.entrypoint.UsecaseEntryPoint
import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import com.calverex.smart.device.offlinereminder.usecase.api.service.AbsDevOfflineReminderService
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase
import com.calverex.smart.device.offlinereminder.usecase.service.extention.MicroServiceScope
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceOfflineReminderService : AbsDevOfflineReminderService(),
    CoroutineScope by MicroServiceScope() {

    /**
     * Looked up once on first access and reused for every later call.
     */
    private val ioDispatcher: CoroutineDispatcher by lazy {
        EntryPointAccessors.fromApplication(
            mBase, DispatcherEntryPoint::class.java
        ).ioDispatcherPoint()
    }

    /**
     * Internal so it is visible across this module; resolved once, like ioDispatcher.
     */
    internal val usecase: IDevOfflineReminderUsecase by lazy {
        EntryPointAccessors.fromApplication(
            mBase,
            UsecaseEntryPoint::class.java
        ).offlineReminderEntryPoint()
    }

    override fun isDeviceSupportOfflineReminder(devId: String?, callBack: OfflineReminderCallBack<Boolean>) {
        launch {
            try {
                // Only the helper runs on ioDispatcher; the when-branch and callbacks run back on
                // the launching context after withContext returns.
                val data = withContext(ioDispatcher) {
                    isDeviceSupportUsecaseResult(devId)
                }
                when (data) {
                    is UsecaseResult.Success -> {
                        callBack.onReceivedData(data.data)
                    }

                    is UsecaseResult.Error -> {
                        // The callback receives a new Exception, not the one carried by the Error,
                        // so the original cause does not reach the caller.
                        callBack.onError(Exception())
                    }

                    // Loading triggers no callback at all, so a caller waiting on this result gets
                    // no reply in that case.
                    UsecaseResult.Loading -> {
                    }
                }
            } catch (ex: Exception) {
                // Exceptions from the helper or the dispatcher switch land here, including one
                // thrown by onReceivedData itself, and are passed to the callback unchanged.
                callBack.onError(ex)
            }
        }
    }

    override fun getDeviceOfflineReminderState(devId: String?, callBack: OfflineReminderCallBack<Boolean>) {
        launch {
            try {
                val data = withContext(ioDispatcher) {
                    getDeviceOfflineReminderStateUsecaseResult(devId)
                }
                when (data) {
                    is UsecaseResult.Success -> {
                        callBack.onReceivedData(data.data)
                    }

                    is UsecaseResult.Error -> {
                        callBack.onError(Exception())
                    }

                    UsecaseResult.Loading -> {
                    }
                }
            } catch (ex: Exception) {
                callBack.onError(ex)
            }
        }
    }

    /**
     * Unlike the query methods, this one never calls onError: Success maps to true, while Error
     * and any caught exception map to false.
     */
    override fun toggleDeviceOfflineReminder(
        devId: String?,
        curState: Boolean,
        callBack: OfflineReminderCallBack<Boolean>
    ) {
        launch {
            try {
                val data = withContext(ioDispatcher) {
                    toggleDeviceOfflineReminderUsecaseResult(devId, curState)
                }
                when (data) {
                    is UsecaseResult.Success -> {
                        // The Success payload is ignored; only the result type decides the
                        // reported value.
                        callBack.onReceivedData(true)
                    }

                    is UsecaseResult.Error -> {
                        callBack.onReceivedData(false)
                    }

                    UsecaseResult.Loading -> {
                    }
                }
            } catch (ex: Exception) {
                callBack.onReceivedData(false)
            }
        }
    }

    /**
     * Follows the same flow as the status query, delivering the warn text; the callback's type
     * admits null text.
     */
    override fun getOffLineWarnText(callBack: OfflineReminderCallBack<String?>) {
        launch {
            try {
                val data = withContext(ioDispatcher) {
                    getOffLineWarnTextUsecaseResult()
                }
                when (data) {
                    is UsecaseResult.Success -> {
                        callBack.onReceivedData(data.data)
                    }

                    is UsecaseResult.Error -> {
                        callBack.onError(Exception())
                    }

                    UsecaseResult.Loading -> {
                    }
                }
            } catch (ex: Exception) {
                callBack.onError(ex)
            }
        }
    }
}
