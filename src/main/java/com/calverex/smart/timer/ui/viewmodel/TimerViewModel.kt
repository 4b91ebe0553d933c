/*
 * Holds one device's timer task setup and a use case, forwards list loading and switching to that
 * use case, and publishes what comes back. The use case answers through onTimersLoaded or
 * onTimerError, which subclasses override to add their own dialogs. initData must run first:
 * useCase starts null, so loadTimers and switchTimer do nothing before it.
 */
package com.calverex.smart.timer.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.timer.usecase.api.ITimerUseCase
import com.calverex.stencil.bean.AlarmTimerWrapperBean

/**
 * The timers of one device task on the timer list page.
 */
open class TimerViewModel : ViewModel() {
    val timers = MutableLiveData<List<AlarmTimerBean>>()
    val errorTip = MutableLiveData<String>()

    protected var devId: String = ""
    protected var gwId: String = ""
    protected var repeatMode: Int = 0
    protected var taskName: String = ""
    protected var dpList: List<String> = emptyList()
    /**
     * Null until initData, and the calls below do nothing while it is.
     */
    protected var useCase: ITimerUseCase? = null

    fun initData(devId: String, gwId: String, repeatMode: Int, taskName: String, dpList: List<String>, useCase: ITimerUseCase) {
        this.devId = devId
        this.gwId = gwId
        this.repeatMode = repeatMode
        this.taskName = taskName
        this.dpList = dpList
        this.useCase = useCase
    }

    fun loadTimers() {
        useCase?.loadTimers()
    }

    fun switchTimer(timer: AlarmTimerBean, open: Boolean) {
        useCase?.switchTimer(timer, open)
    }

    /**
     * The argument of the setting page: the timer to edit (mode 1), or a new one (mode 0) that turns
     * the task's data points on.
     */
    fun getAlarmTimerWrapperBean(timerInfo: AlarmTimerBean?): AlarmTimerWrapperBean = AlarmTimerWrapperBean().apply {
        mode = if (timerInfo == null) 0 else 1
        alarmTimerBean = timerInfo ?: AlarmTimerBean().apply {
            // A new timer's value sets each of the task's data points to true: dpList ["1","2"]
            // gives "1":true and "2":true.
            value = JSONObject().apply { dpList.forEach { put(it, true) } }.toJSONString()
        }
    }

    /**
     * Called by the use case with the repository's list, and subclasses call this after their own
     * steps.
     */
    open fun onTimersLoaded(list: List<AlarmTimerBean>) {
        timers.value = list
    }

    /**
     * Only the message is shown here; the code is there for subclasses to tell an offline device
     * apart.
     */
    open fun onTimerError(code: String, message: String) {
        errorTip.value = message
    }
}
