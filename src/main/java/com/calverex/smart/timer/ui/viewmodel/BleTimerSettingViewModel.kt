package com.calverex.smart.timer.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager

/**
 * An alarm kept by a BLE device: it is saved to the device, so a device out of reach asks to
 * reconnect; the device tells the phone nothing when it runs.
 */
class BleTimerSettingViewModel : TimerSettingViewModel() {
    val showBleOffLineDialog = MutableLiveData<Boolean>()
    val showDeviceErrorToast = MutableLiveData<String>()

    override fun supportsPush(): Boolean = false

    override fun onSaveError(code: String, error: String) {
        if (code == TimerRepositoryManager.DEVICE_OFFLINE) {
            showBleOffLineDialog.value = true
        } else {
            showDeviceErrorToast.value = error
        }
    }
}
