/*
 * Builds the map key for a device's value-added data by appending the device id to a fixed prefix.
 */
package com.calverex.smart.outdoor.util

object StringUtils {

    @JvmStatic
    fun getDeviceValueAddMapKey(devId: String): String{
        return "values_add_devId_$devId"
    }

}
