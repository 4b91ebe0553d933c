/*
 * Adapts the dp-based timer list to a Bluetooth alarm device by plugging in a BLE alarm
 * repository, a use case and a BleTimerViewModel. It then observes that view model's offline,
 * device-error and sync-progress signals. initData loads the device record and starts a BLE sync,
 * and the sync state shows or hides a loading toast. Opening an alarm is blocked by the reconnect
 * dialog when the cached device is offline; otherwise the alarm is bundled and routed to the BLE
 * setting page.
 */
package com.calverex.smart.timer.ui.activity

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.view.BleReconnectDialog
import com.calverex.smart.timer.ui.viewmodel.BleTimerViewModel
import com.calverex.smart.timer.ui.viewmodel.TimerViewModel
import com.calverex.smart.timer.usecase.api.ITimerUseCase
import com.calverex.smart.timer.usecase.impl.TimerUseCaseManager
import com.calverex.smart.widget.loading.ThingLoadingToastController
import com.calverex.smart.widget.loading.api.IThingLoadingToastController
import com.calverex.smart.widget.toast.ThingToastManager

/**
 *
 *   蓝牙闹钟适配
 *
 */
class BleAlarmActivity : NewDpTimerActivity() {

    /**
     * Fetched once in initData; if it stays null, startSettingTimer skips the offline check and
     * opens the setting page anyway.
     */
    private var mDeviceBean: DeviceBean? = null
    /**
     * Keeps the latest loading toast so a later false sync signal can dismiss it.
     */
    private var mLoadingDialog: IThingLoadingToastController? = null


    override fun getRepository(): ITimerRepository<AlarmTimerBean> {
        return TimerRepositoryManager.getNewBleAlarmRepository(ThingTimerService(), mTaskName, mDevId, mGroupId)
    }

    override fun createUseCase(): ITimerUseCase {
        // mViewModel is already the BleTimerViewModel here because createViewModel assigns it
        // before initData's arguments are evaluated.
        return TimerUseCaseManager.getNewBleTimerUseCases(getRepository(), mViewModel)
    }

    override fun createViewModel() {
        mViewModel = ViewModelProvider(this)[BleTimerViewModel::class.java]
        // Repeat mode comes from the launching intent and defaults to 0 when the extra is missing.
        mViewModel?.initData(
            devId = mDevId,
            gwId = mGwId,
            repeatMode = intent.getIntExtra("extra_repeat_mode", 0),
            taskName = mTaskName,
            dpList = mAlarmDpBeanList,
            useCase = createUseCase()
        )
    }

    override fun initViewModelObserve() {
        super.initViewModelObserve()

        //ble离线，弹出重连弹窗
        mViewModel?.toBleViewModel()?.showBleOffLineDialog?.observe(this) {
            // Reacts to any emitted value, true or false, whereas the setting screen opens the
            // dialog only on true.
            mBleReconnectDialog?.showReconnectDialog()
        }

        //设备异常提示
        mViewModel?.toBleViewModel()?.showDeviceErrorToast?.observe(this) {
            ThingToastManager.newBuilder(this)
                .content(getString(R.string.thing_alarm_ble_alarm_error_unknow))
                .show()
        }

        //显示Loading弹窗
        mViewModel?.toBleViewModel()?.showSyncTipDialog?.observe(this) {
            // A true value builds and shows a new toast and stores it, and false dismisses only
            // the one stored last.
            if (it) {
                mLoadingDialog = ThingLoadingToastController.newBuilder()
                    .setTips(getString(R.string.thing_alarm_ble_alarm_syncing)).also { loading ->
                        loading.show(this)
                    }
            } else {
                mLoadingDialog?.dismiss()
            }
        }
    }

    override fun initView() {
        super.initView()

        mBleReconnectDialog = BleReconnectDialog(this, mDevId)
    }

    override fun initData() {
        mDeviceBean = ThingTimerService().getDeviceBean(devId = mDevId)
        // Needs createViewModel to have run first, since the !! throws while mViewModel is null.
        mViewModel!!.toBleViewModel().bleSyncData()
    }

    override fun startSettingTimer(timerInfo: AlarmTimerBean?) {
        // Editing is refused only when the device record was loaded and reports offline; the !! on
        // the dialog relies on initView having run.
        if (mDeviceBean != null && !mDeviceBean!!.isOnline) {
            mBleReconnectDialog!!.showReconnectDialog()
            return
        }
        val bundle = Bundle()
        val alarmBean = mViewModel!!.getAlarmTimerWrapperBean(timerInfo)
        alarmBean.groupId = mGroupId
        alarmBean.devId = mDevId
        bundle.putParcelable("GWTIMER", alarmBean)
        // Intent extras are copied in after GWTIMER, so the setting page gets the alarm and the
        // launch parameters together.
        bundle.putAll(intent.extras)
        // request code: 2 for a new alarm, 1 for an existing one
        val urlBuilder = UrlRouter.makeBuilder(
            this, "bleAlarmSetting", bundle,
            if (timerInfo == null) 2 else 1
        )
        UrlRouter.execute(urlBuilder)
    }

    private fun TimerViewModel.toBleViewModel(): BleTimerViewModel{
        // This unchecked cast holds because createViewModel stores a BleTimerViewModel; any other
        // view model type would throw ClassCastException.
        return this as BleTimerViewModel
    }

    companion object {
        private const val TAG = "BleAlarmActivity"
    }

}
