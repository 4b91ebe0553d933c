// Stand-in for the platform timer SDK's list repository (com.calverex.smart.timer.sdk.repository.api.ITimerRepository).
package com.calverex.smart.timer.sdk.repository.api

import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback

interface ITimerRepository<T> {
    fun getTimerList(callback: IThingDataCallback<List<T>>)

    fun switchTimer(timer: T, open: Boolean, callback: IResultCallback)
}
