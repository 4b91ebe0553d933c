/*
 * Holds the Wi-Fi input page's state in an AndroidViewModel as plain mutable fields with no
 * observers, so the page reads and writes them directly and they outlive configuration changes.
 * The needSkip and goSettingConnectWifi properties read and write isNeedSkip and
 * isGoSettingConnectWifi. The is... functions return the same backing fields under separate JVM
 * names.
 */
package com.calverex.smart.activator.input.wifi.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.WiFiScanResult

class InputWifiHomeViewModel(application: Application) : AndroidViewModel(application) {

    var isMatter = false

    //配网模式
    var configModeEnum: ConfigModeEnum? = null

    //是否支持5G
    var support5G = false

    //设备ID
    var devId: String? = null

    //wifi列表
    var wifiList: List<ThingActiveWifiInfoBean> = listOf()

    //matter wifi列表
    var matterWifiList: List<WiFiScanResult> = listOf()

    //回退重试
    var retryWifiSsid: String? = null

    //是否前往设置更改wifi
    var isGoSettingConnectWifi: Boolean = false

    //是否打开补录页
    var openManualPage: Boolean = false

    //是否展示全屏
    var fullScreenStyle = false

    var connectResult: ConnectResult? = null

    //是否需要跳过wifi输入页
    var isNeedSkip = false

    //是否展示wifi频率列表
    var showWifiFreqList: Boolean = false

    //即插即用
    var isPlugPlay = false

    //是否是暂停状态
    var isPauseState : Boolean = false

    // the page sets these under the names below and reads them as functions
    var needSkip: Boolean
        /**
         * needSkip has no field of its own: both accessors go through isNeedSkip, so the two names
         * can never disagree.
         */
        @JvmName("needSkipValue") get() = isNeedSkip
        @JvmName("setNeedSkipValue") set(value) { isNeedSkip = value }
    var goSettingConnectWifi: Boolean
        @JvmName("goSettingConnectWifiValue") get() = isGoSettingConnectWifi
        @JvmName("setGoSettingConnectWifiValue") set(value) { isGoSettingConnectWifi = value }

    /**
     * Each function returns the field of the same name. The JvmName is required because a Boolean
     * property named isX already compiles to a JVM getter isX(), and getFullScreenStyle() would
     * clash with fullScreenStyle's generated getter.
     */
    @JvmName("matterFlag") fun isMatter() = isMatter
    @JvmName("plugPlayFlag") fun isPlugPlay() = isPlugPlay
    @JvmName("pauseStateFlag") fun isPauseState() = isPauseState
    @JvmName("needSkipFlag") fun isNeedSkip() = isNeedSkip
    @JvmName("fullScreenStyleFlag") fun getFullScreenStyle() = fullScreenStyle
}
