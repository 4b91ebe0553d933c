// Stand-in for the platform timer SDK's data service (com.calverex.smart.timer.sdk.data.ThingTimerService):
// the timers of a device and task, kept by the platform stand-in's timer store (ThingHomeSdk.getTimerInstance()),
// as AlarmTimerBeans. Answers come on the main looper.
package com.calverex.smart.timer.sdk.data

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.device.builder.ThingTimerBuilder
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.TimerTask

class ThingTimerService {

    fun getDeviceBean(devId: String?): DeviceBean? = devId?.let { ThingHomeSdk.getDataInstance().getDeviceBean(it) }

    fun getTimerList(taskName: String, devId: String, callback: IThingDataCallback<List<AlarmTimerBean>>) {
        ThingHomeSdk.getTimerInstance().getTimerList(taskName, devId, object : IThingDataCallback<TimerTask> {
            override fun onSuccess(result: TimerTask) {
                callback.onSuccess(result.timerList.map { t ->
                    AlarmTimerBean().apply {
                        timerId = t.timerId
                        time = t.time
                        loops = t.loops
                        value = t.value
                        aliasName = t.aliasName
                        isOpen = t.isOpen
                    }
                })
            }

            override fun onError(errorCode: String, errorMessage: String) = callback.onError(errorCode, errorMessage)
        })
    }

    /** Adds the timer, or changes it when it has an id. */
    fun saveTimer(taskName: String, devId: String, timer: AlarmTimerBean, callback: IResultCallback) {
        val actions = JSONObject().apply {
            put("dps", JSON.parseObject(timer.value ?: "{}"))
            put("time", timer.time)
        }
        val builder = ThingTimerBuilder.Builder().taskName(taskName).devId(devId).actions(actions.toJSONString())
            .loops(timer.loops).aliasName(timer.aliasName).status(if (timer.isOpen) 1 else 0).appPush(timer.isAppPush)
        val id = timer.timerId
        if (id == null) {
            ThingHomeSdk.getTimerInstance().addTimer(builder.build(), callback)
        } else {
            ThingHomeSdk.getTimerInstance().updateTimer(builder.timerId(id.toLong()).build(), callback)
        }
    }

    fun switchTimer(devId: String, timerId: String, open: Boolean, callback: IResultCallback) {
        ThingHomeSdk.getTimerInstance().updateTimerStatus(devId, if (open) TimerUpdateEnum.OPEN else TimerUpdateEnum.CLOSE, listOf(timerId), callback)
    }
}
