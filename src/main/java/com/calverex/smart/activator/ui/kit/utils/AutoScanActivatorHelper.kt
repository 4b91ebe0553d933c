/*
 * Turns each radio's hardware, switch and permission checks into a HardwareModuleState tagged with
 * its module type. Each method tests its conditions in order and the first match wins, so a radio
 * that is switched off reports Closed even when the permission is also missing. The monitors in
 * HardwareStateMonitors call these methods on each broadcast and compare the results.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.Manifest
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState.Companion.MODULE_BLUETOOTH
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState.Companion.MODULE_LOCATION
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState.Companion.MODULE_WIFI
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState.Companion.PERMISSION_GRANTED_DEGREE
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState.Companion.UNAVAILABLE_DISCONNECTED
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState.Companion.UNAVAILABLE_NO_PERMISSION
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState.Companion.UNAVAILABLE_UNKNOWN
import com.calverex.smart.activator.ui.kit.utils.wifiutil.NetworkUtils

/**
 * Reads whether the phone's Bluetooth, Wi-Fi and location can be used for finding devices to pair.
 */
object AutoScanActivatorHelper {

    /**
     * No adapter: unavailable; off: closed; on without the scan permission: unavailable (no permission);
     * else available.
     */
    @JvmStatic
    fun obtainBluetoothState(context: Context): HardwareModuleState {
        val state = when {
            // Tested first, because without Bluetooth the switch and permission checks cannot
            // apply.
            !BluetoothUtils.isSupportBluetooth() -> HardwareModuleState.Unavailable(UNAVAILABLE_UNKNOWN)
            !BluetoothUtils.isBluetoothEnabled() -> HardwareModuleState.Closed
            // isBleSupported requires the LE feature, plus BLUETOOTH_SCAN and BLUETOOTH_CONNECT
            // from Android 12 or location before that. Failing any of these reports no permission.
            !PermissionUtil.isBleSupported(context) -> HardwareModuleState.Unavailable(UNAVAILABLE_NO_PERMISSION)
            else -> HardwareModuleState.Available(PERMISSION_GRANTED_DEGREE)
        }
        // Tags the chosen state with the radio it describes, which lets a shared listener tell
        // radios apart.
        return state.apply { moduleType = MODULE_BLUETOOTH }
    }

    /** Off: closed; on but joined to no network: unavailable (disconnected); joined: available. */
    @JvmStatic
    fun obtainWifiState(context: Context): HardwareModuleState {
        // If the Wi-Fi service lookup yields null, the state is reported as unavailable rather
        // than throwing.
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val state = when {
            wifi == null -> HardwareModuleState.Unavailable(UNAVAILABLE_UNKNOWN)
            !wifi.isWifiEnabled -> HardwareModuleState.Closed
            // Uses Available's default argument, whereas Bluetooth and location pass
            // PERMISSION_GRANTED_DEGREE.
            NetworkUtils.hasConnectedWifi(context) -> HardwareModuleState.Available()
            else -> HardwareModuleState.Unavailable(UNAVAILABLE_DISCONNECTED)
        }
        return state.apply { moduleType = MODULE_WIFI }
    }

    /** Location off: closed; on without the permission: unavailable (no permission); else available. */
    @JvmStatic
    fun obtainLocationState(context: Context): HardwareModuleState {
        val state = when {
            // checkSystemGPSLocation answers true below Android 9. Older phones therefore never
            // report Closed here and go straight to the permission check.
            !PermissionUtil.checkSystemGPSLocation(context) -> HardwareModuleState.Closed
            // Either the fine or the coarse grant is enough to pass.
            !PermissionUtil.checkOneLocationPermission(context) -> HardwareModuleState.Unavailable(UNAVAILABLE_NO_PERMISSION)
            else -> HardwareModuleState.Available(PERMISSION_GRANTED_DEGREE)
        }
        return state.apply { moduleType = MODULE_LOCATION }
    }
}
