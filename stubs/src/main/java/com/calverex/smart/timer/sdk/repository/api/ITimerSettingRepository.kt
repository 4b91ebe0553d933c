// Stand-in for the platform timer SDK's setting repository (com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository).
package com.calverex.smart.timer.sdk.repository.api

import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.stencil.bean.AlarmTimerWrapperBean

interface ITimerSettingRepository {
    fun getDeviceBean(devId: String?): DeviceBean?

    fun saveTimer(taskName: String, timer: AlarmTimerWrapperBean, callback: IResultCallback)
}
