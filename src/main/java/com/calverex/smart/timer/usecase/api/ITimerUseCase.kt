package com.calverex.smart.timer.usecase.api

import com.calverex.smart.android.device.bean.AlarmTimerBean

/**
 * What the timer list page does with a device's timers; results go to the page's view model.
 */
interface ITimerUseCase {
    fun loadTimers()

    fun switchTimer(timer: AlarmTimerBean, open: Boolean)
}
