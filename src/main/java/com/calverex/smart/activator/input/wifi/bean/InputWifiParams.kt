/*
 * Holds the options for the Wi-Fi input step in one Serializable object, so they can travel as a
 * single value. Every field is mutable and has a default, so callers set only what differs.
 */
package com.calverex.smart.activator.input.wifi.bean

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.WiFiScanResult
import java.io.Serializable

class InputWifiParams(
    var devId: String? = null,
    var showSkip: Boolean = false,
    var isPlugPlay: Boolean = false,
    var isMatter: Boolean = false,   //是否是matter配网
    var isPauseState: Boolean = false,
    var support5G: Boolean = true,
    var applyFullScreenStyle: Boolean = false,
    var isGoSettingConnectWifi: Boolean = false,
    var wifiInfoList: List<ThingActiveWifiInfoBean>? = listOf(),
    var matterWifiList: List<WiFiScanResult> = listOf(),
    var connectResult: ConnectResult? = null,
    var retryWifiSSid: String? = "",
    var openManualPage: Boolean = false,
    var configModeEnum: ConfigModeEnum = ConfigModeEnum.EZ,
) : Serializable {
    /**
     * Lists only some fields: matterWifiList, connectResult, openManualPage and configModeEnum are
     * not printed.
     */
    override fun toString(): String {
        return "InputWifiParams(devId=$devId, showSkip=$showSkip, isPlugPlay=$isPlugPlay, isMatter=$isMatter, " +
            "isPauseState=$isPauseState, support5G=$support5G, applyFullScreenStyle=$applyFullScreenStyle, " +
            "isGoSettingConnectWifi=$isGoSettingConnectWifi, wifiInfoList=$wifiInfoList, retryWifiSSid=$retryWifiSSid)"
    }
}
