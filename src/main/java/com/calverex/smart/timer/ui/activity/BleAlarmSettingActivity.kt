/*
 * Adapts the timer setting screen to Bluetooth alarms by supplying a BLE setting repository and a
 * BleTimerSettingViewModel. It answers that view model's offline signal with a reconnect dialog
 * and its device-error signal with a toast. The dialog is built in initExtraData, after the parent
 * has handled the extras, because it needs the edited alarm's device id.
 */
package com.calverex.smart.timer.ui.activity

import androidx.lifecycle.ViewModelProvider

import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.view.BleReconnectDialog
import com.calverex.smart.timer.ui.viewmodel.BleTimerSettingViewModel
import com.calverex.smart.timer.ui.viewmodel.TimerSettingViewModel
import com.calverex.smart.widget.toast.ThingToastManager

/**
 *
 *   蓝牙闹钟设置 适配
 *
 */
class BleAlarmSettingActivity : TimerSettingActivity() {

    /**
     * Null until initExtraData runs; the offline observer uses a safe call, so an earlier signal
     * shows nothing.
     */
    private var mBleReconnectDialog: BleReconnectDialog? = null


    override fun getRepository(): ITimerSettingRepository {
        return TimerRepositoryManager.getNewBleTimerSettingRepository(ThingTimerService())
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[BleTimerSettingViewModel::class.java]
    }

    override fun initViewModelListener() {
        super.initViewModelListener()

        //ble离线，弹出重连弹窗
        mViewModel?.toBleViewModel()?.showBleOffLineDialog?.observe(this) {
            // Only a true value opens the dialog; false is ignored.
            if (it) {
                mBleReconnectDialog?.showReconnectDialog()
            }
        }

        //设备异常提示
        mViewModel?.toBleViewModel()?.showDeviceErrorToast?.observe(this) {
            ThingToastManager.newBuilder(this)
                .content(getString(R.string.thing_alarm_ble_alarm_error_unknow))
                .show()
        }
    }

    override fun initExtraData() {
        super.initExtraData()

        // Reads alarmBean after the parent's initExtraData, and falls back to an empty id when
        // alarmBean or its devId is null.
        mBleReconnectDialog = BleReconnectDialog(this, alarmBean?.devId ?: "")
    }

    private fun TimerSettingViewModel.toBleViewModel(): BleTimerSettingViewModel{
        // This unchecked cast holds because initViewModel stores a BleTimerSettingViewModel.
        return this as BleTimerSettingViewModel
    }

    override fun getPageName(): String {
        return "BleAlarmSettingActivity"
    }
}
