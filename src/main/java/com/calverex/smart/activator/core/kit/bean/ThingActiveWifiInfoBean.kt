/*
 * Serializable Wi-Fi network entry carrying ssid, rssi and security values and exposing a computed
 * signal level.
 */
package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

class ThingActiveWifiInfoBean(
    val ssid: String? = null,
    val rssi: Int = 0,
    val sec: Int = 0,
    val signalStrengthLevel: Int = -1
) : Serializable {

    // Falls back to a level derived from rssi when no signal strength level is given
    val signalLevel: Int
        get() = if (signalStrengthLevel >= 0) {
            signalStrengthLevel
        } else {
            // The ranges are half-open: rssi -70 gives 2, -55 gives 4 and 0 gives 4, while -89 or
            // any positive value gives 0.
            when (rssi) {
                in -88 until -77 -> 1
                in -77 until -66 -> 2
                in -66 until -55 -> 3
                in -55 until 1 -> 4
                else -> 0
            }
        }

    override fun toString(): String {
        return "ThingActiveWifiInfoBean(ssid:$ssid,rssi:$rssi,sec:$sec,signalStrengthLevel:$signalStrengthLevel)"
    }
}
