/*
 * Exposes a live-data stream of added third-party tasks, each matched by its tag.
 */
package com.calverex.smart.outdoor.bean.event

import com.calverex.android.eventbus.ThingLiveData
import com.calverex.smart.outdoor.bean.ThirdPartTask

/**
 *@Package：com.calverex.smart.outdoor.bean.event
 */
 interface ValuesAddedEvent {


    fun taskAdded(): ThingLiveData<ThirdPartTask>

}
