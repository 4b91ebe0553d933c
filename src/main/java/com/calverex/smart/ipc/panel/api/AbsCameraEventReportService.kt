/*
 * Abstract MicroService whose subclasses record track-event in and out calls, remove events by one
 * or more type strings, and report whether a type is present.
 */
package com.calverex.smart.ipc.panel.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.ipc.panel.api.bean.TrackEventIn
import com.calverex.smart.ipc.panel.api.bean.TrackEventOut

abstract class AbsCameraEventReportService: MicroService() {

    abstract fun trackEventIn(event: TrackEventIn)

    abstract fun trackEventOut(event: TrackEventOut)

    abstract fun removeTrackEvent(vararg type: String)

    abstract fun containsEvent(type: String): Boolean
}
