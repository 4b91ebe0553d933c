package com.calverex.smart.timer.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager

/**
 * The alarms a BLE device keeps itself: they are read from the device (a sync, with a tip while it
 * runs); a device out of reach asks to reconnect, any other failure is a device error.
 */
class BleTimerViewModel : TimerViewModel() {
    val showBleOffLineDialog = MutableLiveData<Boolean>()
    val showDeviceErrorToast = MutableLiveData<String>()
    val showSyncTipDialog = MutableLiveData<Boolean>()

    fun bleSyncData() {
        showSyncTipDialog.value = true
        loadTimers()
    }

    override fun onTimersLoaded(list: List<AlarmTimerBean>) {
        showSyncTipDialog.value = false
        super.onTimersLoaded(list)
    }

    override fun onTimerError(code: String, message: String) {
        showSyncTipDialog.value = false
        if (code == TimerRepositoryManager.DEVICE_OFFLINE) {
            showBleOffLineDialog.value = true
        } else {
            showDeviceErrorToast.value = message
        }
    }
}
