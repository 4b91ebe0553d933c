package com.calverex.smart.timer.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.ui.adapter.TimerDpListAdapter
import com.calverex.smart.timer.ui.enums.TIME_MODE
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.bean.AlarmTimerWrapperBean
import java.util.Locale
import java.util.TimeZone

/**
 * One timer being added (mode 0) or edited on the setting page: its time, week loops, note, data
 * points and whether the phone is told when it runs; saving stores it through the repository.
 */
open class TimerSettingViewModel : ViewModel() {
    val timerMode = MutableLiveData<Int>()
    val defaltPickerTimer = MutableLiveData<String>()
    val nullDevice = MutableLiveData<Boolean>()
    val deviceBean = MutableLiveData<DeviceBean>()
    val gcmTip = MutableLiveData<String>()
    val showLoding = MutableLiveData<Boolean>()
    val showErrorTip = MutableLiveData<Result<Any>>()
    val isSupporPush = MutableLiveData<Boolean>()
    val remark = MutableLiveData<String>()
    val loops = MutableLiveData<String>()
    val alarmDpList = MutableLiveData<List<TimerDpListAdapter.DpItem>>()
    val isGroup = MutableLiveData<Boolean>()
    val isAppPush = MutableLiveData<Boolean>()
    val crashError = MutableLiveData<String>()
    val finishActivity = MutableLiveData<Unit>()

    /** The note typed in the remark dialog. */
    val saveListener = FamilyDialogUtils.SaveListener { text ->
        remark.value = text
        true
    }

    private lateinit var wrapper: AlarmTimerWrapperBean
    private lateinit var taskName: String
    private lateinit var repository: ITimerSettingRepository
    private var appPush = false

    fun initData(alarmBean: AlarmTimerWrapperBean, taskName: String, repository: ITimerSettingRepository) {
        this.wrapper = alarmBean
        this.taskName = taskName
        this.repository = repository
        val timer = alarmBean.alarmTimerBean
        timerMode.value = alarmBean.mode
        if (alarmBean.mode != 0 && timer.time != null) {
            defaltPickerTimer.value = timer.time
        }
        loops.value = timer.loops ?: "0000000"
        remark.value = timer.aliasName ?: ""
        appPush = timer.isAppPush
        isAppPush.value = appPush
        alarmDpList.value = JSON.parseObject(timer.value ?: "{}").map { TimerDpListAdapter.DpItem(it.key, it.value) }
        val group = !alarmBean.groupId.isNullOrEmpty()
        isGroup.value = group
        isSupporPush.value = !group && supportsPush()
        if (!group) {
            val device = repository.getDeviceBean(alarmBean.devId)
            if (device == null) {
                nullDevice.value = true
            } else {
                deviceBean.value = device
                val zone = device.timezoneId
                if (zone.isNotEmpty() && TimeZone.getTimeZone(zone).rawOffset != TimeZone.getDefault().rawOffset) {
                    gcmTip.value = zone
                }
            }
        }
    }

    /** A cloud timer can tell the phone when it runs. */
    protected open fun supportsPush(): Boolean = true

    fun savaLoop(loop: String) {
        loops.value = loop
    }

    fun setSwitchStatus(isChecked: Boolean) {
        appPush = isChecked
    }

    /** A device with no time zone gets the phone's, so its timers run at the times set here. */
    fun updateDevTimeZone(devId: String) {
        repository.getDeviceBean(devId)?.timezoneId = TimeZone.getDefault().id
    }

    /**
     * Saves the picked time (converted to 24 h: 12 AM is 00, 12 PM is 12) with the loops, note and
     * data points; the page closes once it is stored.
     */
    open fun savaTimer(mode: TIME_MODE, hour: Int, minute: Int, meridiem: Int) {
        val hour24 = if (mode == TIME_MODE.MODE_12) {
            if (meridiem == 0) hour % 12 else hour % 12 + 12
        } else {
            hour
        }
        val timer = wrapper.alarmTimerBean
        timer.time = String.format(Locale.US, "%02d:%02d", hour24, minute)
        timer.loops = loops.value ?: "0000000"
        timer.aliasName = remark.value
        timer.isAppPush = appPush
        timer.value = JSONObject().apply { alarmDpList.value?.forEach { put(it.dpId, it.value) } }.toJSONString()
        showLoding.value = true
        repository.saveTimer(taskName, wrapper, object : IResultCallback {
            override fun onError(code: String, error: String) {
                showLoding.value = false
                onSaveError(code, error)
            }

            override fun onSuccess() {
                showLoding.value = false
                finishActivity.value = Unit
            }
        })
    }

    protected open fun onSaveError(code: String, error: String) {
        showErrorTip.value = Result(code, error)
    }
}
