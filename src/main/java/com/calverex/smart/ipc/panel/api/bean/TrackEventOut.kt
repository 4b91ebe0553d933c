package com.calverex.smart.ipc.panel.api.bean

/** The end of measured events: the device and the names of the events it closes. */
open class TrackEventOut(val devId: String, vararg val types: String) {
    companion object {
        @JvmStatic
        fun create(devId: String, vararg types: String) = TrackEventOut(devId, *types)
    }
}
