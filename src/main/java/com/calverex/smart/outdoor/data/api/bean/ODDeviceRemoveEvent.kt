package com.calverex.smart.outdoor.data.api.bean

/**
 * Told on the outdoor bus when a device is removed.
 */
data class ODDeviceRemoveEvent(val devId: String)
