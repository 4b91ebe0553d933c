package com.calverex.smart.device.offlinereminder.usecase.api.mode.bean

/** The dynamic configuration of a device: whether it offers the offline reminder. */
open class IsSupportOffLineBean {
    var offlineReminder: Boolean = false
}
