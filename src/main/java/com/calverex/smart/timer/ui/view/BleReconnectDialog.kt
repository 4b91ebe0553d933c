package com.calverex.smart.timer.ui.view

import android.app.Activity
import android.app.AlertDialog
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.timer.ui.R

/**
 * Asks to reach a BLE device again when it is out of reach; reconnecting links it over Bluetooth.
 */
class BleReconnectDialog(private val activity: Activity, private val devId: String) {
    private var dialog: AlertDialog? = null

    fun showReconnectDialog() {
        if (dialog?.isShowing == true || activity.isFinishing) return
        dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.timer_ble_offline_tip)
            .setPositiveButton(R.string.timer_ble_reconnect) { _, _ ->
                ThingHomeSdk.getBleManager().connectBleDevice(listOf(BleConnectBuilder().setDevId(devId)))
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
