/*
 * Models a hardware module's state as one of four cases: open, closed, available with a degree, or
 * unavailable with an error code, plus integer constants for module types, degrees and error
 * codes.
 */
package com.calverex.smart.activator.ui.kit.enums

/**
 * It represents hardware module states.
 */
sealed class HardwareModuleState(var moduleType: Int = MODULE_NONE) {

    companion object {

        // module type
        const val MODULE_NONE = 99
        const val MODULE_LOCATION = 100
        const val MODULE_BLUETOOTH = 101
        const val MODULE_WIFI = 102

        // degree
        const val DEFAULT_DEGREE = 0
        const val PERMISSION_GRANTED_DEGREE = 1

        // error
        const val UNAVAILABLE_UNKNOWN = 9
        const val UNAVAILABLE_DISCONNECTED = 10
        const val UNAVAILABLE_NO_PERMISSION = 11
    }

    /**
     * Open and Closed are single shared instances, so a moduleType written on either is seen by
     * every holder.
     */
    object Open : HardwareModuleState()

    object Closed : HardwareModuleState()

    data class Available(var degree: Int = DEFAULT_DEGREE) : HardwareModuleState()

    data class Unavailable(
        var errorCode: Int = UNAVAILABLE_UNKNOWN
    ) : HardwareModuleState()
}
