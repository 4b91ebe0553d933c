package com.calverex.smart.activator.input.wifi.bean

import com.calverex.smart.activator.input.wifi.R

/** The Wi-Fi signal icon of a network row, by bars. */
enum class WifiRssiIcon(val resId: Int) {
    STRENGTH_NONE(R.drawable.activator_wifi_rssi_0),
    STRENGTH_1(R.drawable.activator_wifi_rssi_1),
    STRENGTH_2(R.drawable.activator_wifi_rssi_2),
    STRENGTH_3(R.drawable.activator_wifi_rssi_3),
    STRENGTH_4(R.drawable.activator_wifi_rssi_4),
}
