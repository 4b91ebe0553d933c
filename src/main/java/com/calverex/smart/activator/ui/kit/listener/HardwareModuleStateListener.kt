package com.calverex.smart.activator.ui.kit.listener

import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState

/**
 * Hears a change of the phone's location, Bluetooth or Wi-Fi (the state's moduleType says which).
 */
fun interface HardwareModuleStateListener {
    fun onHardwareModuleStateChanged(state: HardwareModuleState)
}
