package com.calverex.smart.device.offlinereminder.usecase.api.mode.bean

/** The client configuration's text shown with the offline-reminder switch. */
class OffLineWarnText {
    var offlineSwitchRemind: String? = null
}
