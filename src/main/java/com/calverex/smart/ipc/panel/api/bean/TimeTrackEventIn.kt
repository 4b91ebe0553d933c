package com.calverex.smart.ipc.panel.api.bean

/** An event measured from the time it is made. */
class TimeTrackEventIn(devId: String, type: String, val startTime: Long) : TrackEventIn(devId, type) {
    companion object {
        @JvmStatic
        fun create(devId: String, type: String) = TimeTrackEventIn(devId, type, System.currentTimeMillis())
    }
}
