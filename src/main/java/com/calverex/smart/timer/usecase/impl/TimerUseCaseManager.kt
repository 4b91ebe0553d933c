/*
 * Returns a use case bound to one repository and one view model. loadTimers asks the repository
 * for the list and passes it, or its error, to the view model. switchTimer switches one timer and
 * then reloads the list. A null view model drops every answer.
 */
package com.calverex.smart.timer.usecase.impl

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.ui.viewmodel.TimerViewModel
import com.calverex.smart.timer.usecase.api.ITimerUseCase

/**
 * Builds the timer list use cases: each reads and switches timers through its repository and hands the
 * answers to the view model.
 */
object TimerUseCaseManager {

    /**
     * JvmStatic lets Java callers use this as a static method.
     */
    @JvmStatic
    fun getNewBleTimerUseCases(repository: ITimerRepository<AlarmTimerBean>, viewModel: TimerViewModel?): ITimerUseCase =
        object : ITimerUseCase {
            override fun loadTimers() {
                repository.getTimerList(object : IThingDataCallback<List<AlarmTimerBean>> {
                    override fun onSuccess(result: List<AlarmTimerBean>) {
                        viewModel?.onTimersLoaded(result)
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        viewModel?.onTimerError(errorCode, errorMessage)
                    }
                })
            }

            override fun switchTimer(timer: AlarmTimerBean, open: Boolean) {
                repository.switchTimer(timer, open, object : IResultCallback {
                    override fun onError(code: String, error: String) {
                        viewModel?.onTimerError(code, error)
                        // After a failed switch the list is read again, so the page shows what the
                        // device holds.
                        loadTimers()
                    }

                    override fun onSuccess() {
                        // A successful switch also reloads, so the list shows the new state.
                        loadTimers()
                    }
                })
            }
        }
}
