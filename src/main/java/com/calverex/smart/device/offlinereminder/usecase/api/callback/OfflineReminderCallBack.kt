package com.calverex.smart.device.offlinereminder.usecase.api.callback

/** The answer of an offline-reminder request: its data, or the error that ended it. */
interface OfflineReminderCallBack<T> {
    fun onReceivedData(data: T)

    fun onError(exception: Exception)
}
