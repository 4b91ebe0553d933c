/*
 * Answers one-off Wi-Fi and connectivity questions by querying WifiManager or ConnectivityManager
 * on every call, with no cached state. Band checks map a frequency in MHz onto the two private
 * ranges at the bottom, and they report false when no location permission is held. isMixFreq
 * applies the same ranges to the latest scan results to tell whether one SSID is broadcast on both
 * bands.
 */
package com.calverex.smart.activator.ui.kit.utils.wifiutil

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.text.TextUtils

import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.sdk.ThingSdk

object NetworkUtils {
    private const val UNKNOWN_SSID = "<unknown ssid>"
    const val EMPTY_SSID = ""

    /**
     * Returns -1 when there is no connection info; -1 lies in neither band range, so is5G and
     * is24G then read false.
     */
    private val connectedFrequency: Int
        get() {
            val manager =
                ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val info = manager.connectionInfo ?: return -1
            return info.frequency.apply {
                logi("getWifiConnectedFrequency : $this")
            }
        }

    val isEnabled: Boolean
        get() {
            val systemService =
                ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE)
            val wifiManager = systemService as WifiManager?
            return wifiManager!!.isWifiEnabled
        }

    val is5G: Boolean
        get() = if (PermissionUtil.checkOneLocationPermission(ThingSdk.getApplication())) {
            connectedFrequency.is5GHz
        } else {
            false
        }

    /**
     * In Java, the property getter and a plain is5G() function would have the same signature, so
     * this function is exposed as is5GNow.
     */
    @JvmName("is5GNow") fun is5G() = is5G

    val is24G: Boolean
        get() = if (PermissionUtil.checkOneLocationPermission(ThingSdk.getApplication())) {
            connectedFrequency.is24GHz
        } else {
            false
        }

    fun getConnectedWifiSSID(context: Context): String {
        val manager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = manager.connectionInfo ?: return UNKNOWN_SSID
        if (info.ssid == UNKNOWN_SSID) return UNKNOWN_SSID
        // Strips the surrounding quotes, for example "\"Home\"" becomes "Home".
        return info.ssid.substring(1, info.ssid.length - 1)
    }

    val activeNetwork: Network?
        get() {
            val manager =
                ThingSdk.getApplication().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return manager.activeNetwork
        }

    fun hasConnectedWifi(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the result is false, without asking for capabilities.
        val nw = manager.activeNetwork ?: return false
        val actNw = manager.getNetworkCapabilities(nw)
        return actNw != null && actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    fun hasNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nw = manager.activeNetwork
        val actNw = manager.getNetworkCapabilities(nw)
        // True if the active network has any one of the five listed transports; a null
        // capabilities object gives false.
        return if (actNw != null
                && (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || (actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE))
        ) {
            true
        } else {
            false
        }
    }


    /**
     * Returns false on empty or missing scan results. Otherwise it sets a flag per band for each
     * result whose SSID matches. Example: [Home at 2412, Home at 5180] sets has24G and then has5G,
     * the loop ends, and the final check returns true.
     */
    fun isMixFreq(ssid: String): Boolean {
        val manager =
            ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val scanResults = manager.scanResults
        if (scanResults.isNullOrEmpty()) {
            return false
        }

        var has24G = false
        var has5G = false
        for (scanResult in scanResults) {
            if (TextUtils.equals(scanResult.SSID, ssid)) {
                // Early exit once both bands have been seen, checked before the current entry is
                // examined.
                if (has24G && has5G) {
                    return true
                }
                if (scanResult.frequency.is24GHz) {
                    has24G = true
                }
                if (scanResult.frequency.is5GHz) {
                    has5G = true
                }
            }
        }

        return has24G && has5G
    }


    /**
     * Inclusive MHz ranges: 2412 counts as 2.4 GHz and 5180 as 5 GHz; -1 or 6000 counts as
     * neither.
     */
    private val Int.is24GHz get() = (2401..2499).contains(this)

    private val Int.is5GHz get() = (4901..5899).contains(this)
}
