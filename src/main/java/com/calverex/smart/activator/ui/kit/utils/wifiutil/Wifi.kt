/*
 * Tracks the connected Wi-Fi and fans broadcast events out to registered WifiCallback listeners.
 * init must run first, because it is the only place the WifiReceiver is given this object as its
 * listener. The receiver is registered with the application when the first callback is added and
 * unregistered when the list empties. Connection and disconnection events trigger onWifiChanged
 * with the SSID read fresh from WifiManager. onWifiConnectSuccess fires once when the current SSID
 * matches mLastConnectWifi. The helpers below read the SSID and the security capabilities, and
 * derive the password rules from them.
 */
package com.calverex.smart.activator.ui.kit.utils.wifiutil

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import android.text.TextUtils

import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.sdk.ThingSdk

import java.util.concurrent.CopyOnWriteArrayList

object Wifi : WifiReceiver.DefaultOnReceiveBroadcastListener() {

    /**
     * Copy-on-write list, so callbacks may add or remove themselves during a dispatch loop without
     * breaking the iteration.
     */
    private val mWifiCallbacks = CopyOnWriteArrayList<WifiCallback>()
    private val mReceiver = WifiReceiver()
    private var mLastConnectWifi: String? = null
    private var mApplication: Application? = null
    private const val UNKNOWN_SSID = "<unknown ssid>"
    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered; the second case throws IllegalArgumentException on Android.
     */
    private var hasRegisterRecevier = false

    const val EMPTY_SSID = ""

    fun init() {
        if (mApplication == null) {
            mApplication = ThingSdk.getApplication()
            mReceiver.setOnReceiveBroadcastListener(this)
        }
    }

    fun addWifiCallback(wifiCallback: WifiCallback) {
        if (!hasRegisterRecevier) {
            registerReceiver()
        }
        mWifiCallbacks.add(wifiCallback)
    }

    fun removeWifiCallback(wifiCallback: WifiCallback) {
        mWifiCallbacks.remove(wifiCallback)
        // The receiver is released only when no callbacks remain and it is currently registered.
        if (mWifiCallbacks.isEmpty() && hasRegisterRecevier) {
            unRegisterReceiver()
        }
    }

    val isEnabled: Boolean
        get() {
            val systemService =
                ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE)
            val wifiManager = systemService as WifiManager?
            return wifiManager!!.isWifiEnabled
        }

    /**
     * Returns an SSID only when the supplicant state is COMPLETED; otherwise it returns
     * EMPTY_SSID. Surrounding quotes are removed, so "\"Office\"" becomes "Office", and the
     * unknown-SSID placeholder in any case also maps to EMPTY_SSID.
     */
    fun currentSSID(): String {
        (ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo.let {
            if (null != it && !TextUtils.isEmpty(it.ssid) && it.supplicantState == SupplicantState.COMPLETED) {
                var ssid = it.ssid
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.replace("^\"|\"$".toRegex(), "")
                }
                if (ssid.equals(UNKNOWN_SSID, ignoreCase = true)) {
                    return EMPTY_SSID
                }
                return ssid
            } else {
                return EMPTY_SSID
            }
        }
    }

    /**
     * Applies the same rules as currentSSID and backs the currentSsid property.
     */
    fun getCurrentSsid(): String {
        ((ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo).let {
            if (null != it && !TextUtils.isEmpty(it.ssid) && it.supplicantState == SupplicantState.COMPLETED) {
                var ssid = it.ssid
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.replace("^\"|\"$".toRegex(), "")
                }
                if (ssid.equals(UNKNOWN_SSID, ignoreCase = true)) {
                    return EMPTY_SSID
                }
                return ssid
            } else {
                return ""
            }
        }
    }

    /**
     * Finds the scan result whose SSID matches the connected one and returns its capabilities
     * string, for example "[WPA2-PSK-CCMP][ESS]". It returns "" when there is no match or when a
     * SecurityException is thrown.
     */
    fun getWifiSercurityType(): String {
        try {
            val wifiManager =
                ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo: WifiInfo = wifiManager.connectionInfo
            val ssid = wifiInfo.ssid.removeSurrounding("\"") // 获取 SSID

            // 获取所有扫描到的 Wi-Fi 网络
            val scanResults = wifiManager.scanResults

            // 查找与当前连接的 Wi-Fi 网络匹配的 ScanResult
            val currentWifi = scanResults.find { it.SSID == ssid }

            // 如果找到了匹配的网络，检查安全性
            return currentWifi?.capabilities?.apply {
                logi("------ getWifiSercurityType: $this")
            } ?: ""
        } catch (e: SecurityException) {
            loge("------ getWifiSercurityType: no location permission ")
            return ""
        }
    }

    fun getPasswordMinLength(): Int {
        // Each getWifiSercurityType call repeats the scan lookup, up to three times here. A PSK
        // match gives 8; anything else, including "", gives 0.
        return if (getWifiSercurityType().contains("WPA3-PSK") || getWifiSercurityType()
                .contains("WPA2-PSK") || getWifiSercurityType().contains("WPA-PSK")
        ) {
            8
        } else {
            0
        }
    }

    /**
     * The default argument is evaluated on each call, so callers without a capabilities string
     * trigger a fresh lookup. The result is true if any of the listed security markers appears,
     * and "" gives false.
     */
    fun needPassword(
        cability: String = getWifiSercurityType()
    ) = cability.contains("WEP") || cability.contains("WPA") || cability.contains("PSK") || cability.contains(
        "EAP"
    ) || cability.contains("SAE") || cability.contains("WAPI")

    // called as a function and read as a property by the pages
    @JvmName("isWifiEnabled")
    fun isEnabled() = isEnabled

    val currentSsid: String
        /**
         * The JvmName keeps this getter from clashing with getCurrentSsid() on the JVM, where both
         * would have the same name and signature.
         */
        @JvmName("currentSsidValue") get() = getCurrentSsid()

    fun openWifiSetting() {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        // NEW_TASK is needed because the intent is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The resolve check avoids ActivityNotFoundException on devices without a Wi-Fi settings
        // screen.
        if (intent.resolveActivity(application.packageManager) != null) {
            application.startActivity(intent)
        }
    }

    /**
     * Falls back to the SDK application if init was never called.
     */
    private val application: Application
        get() = mApplication ?: ThingSdk.getApplication()

    override fun onWifiConnected() {
        dispatchWifiChanged()
        // Runs after the change dispatch, so listeners see onWifiChanged before
        // onWifiConnectSuccess.
        dispatchWifiConnectSuccess()
    }

    override fun onWifiDisConnected() = dispatchWifiChanged()

    override fun onWifiScanResult() {
    }

    private fun dispatchWifiConnectSuccess() {
        // A null mLastConnectWifi never equals the non-null current SSID, so nothing fires until
        // it is set.
        if (currentSSID() == mLastConnectWifi && "" != mLastConnectWifi) {
            for (callback in mWifiCallbacks) {
                callback.onWifiConnectSuccess(mLastConnectWifi!!)
            }
            // Cleared after dispatch, so the success callback fires once per target network.
            mLastConnectWifi = EMPTY_SSID
        }
    }

    private fun dispatchWifiChanged() {
        for (callback in mWifiCallbacks) {
            // The SSID is read again for each callback rather than once per dispatch.
            callback.onWifiChanged(currentSSID())
        }
    }

    /**
     * Listens for Wi-Fi state, network state, supplicant state and scan-result broadcasts.
     */
    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        application.registerReceiver(mReceiver, filter)
        hasRegisterRecevier = true;
    }

    private fun unRegisterReceiver() {
        application.unregisterReceiver(mReceiver)
        hasRegisterRecevier = false;
    }

    /**
     * Default no-op bodies let implementers override only the events they need.
     */
    interface WifiCallback {
        fun onWifiChanged(ssid: String) = Unit
        fun onWifiConnectSuccess(ssid: String) = Unit
        fun onWifiConnectFail(ssid: String) = Unit
    }
}
