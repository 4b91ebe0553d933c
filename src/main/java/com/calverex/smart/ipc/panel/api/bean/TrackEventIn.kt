package com.calverex.smart.ipc.panel.api.bean

/** An event whose time the camera panel starts measuring: the device and the event's name. */
open class TrackEventIn(val devId: String, val type: String)
