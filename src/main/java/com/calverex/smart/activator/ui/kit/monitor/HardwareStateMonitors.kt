/*
 * Turns system broadcasts about location, Bluetooth and Wi-Fi into state-change callbacks. Each
 * concrete monitor names its broadcast actions and a read() that asks AutoScanActivatorHelper for
 * the current state. The base class registers one receiver on start, records a baseline state, and
 * on each broadcast reads again, calling the listener only when the new state differs. Repeated
 * start or stop calls do nothing, because a registered flag guards both.
 */
package com.calverex.smart.activator.ui.kit.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper

/**
 * Watches one of the phone's radios and tells its listener each time its state changes.
 */
interface IHardwareModuleStateMonitor {
    fun start()
    fun stop()
    fun setListener(listener: HardwareModuleStateListener?)
}

/**
 * A monitor over the system broadcasts of one radio: on each broadcast it reads the radio's state again and
 * reports it when it differs from the last one.
 */
abstract class BroadcastHardwareStateMonitor(
    protected val context: Context,
    private vararg val actions: String
) : IHardwareModuleStateMonitor {
    private var listener: HardwareModuleStateListener? = null
    /**
     * Holds the last state seen, which is either the baseline from start or the last one reported.
     * Change is decided by the state's equals.
     */
    private var last: HardwareModuleState? = null
    private var registered = false
    private val receiver = object : BroadcastReceiver() {
        // Registered without a handler, so onReceive runs on the main thread.
        override fun onReceive(c: Context, intent: Intent) = check()
    }

    abstract fun read(): HardwareModuleState

    override fun start() {
        if (registered) return
        val filter = IntentFilter()
        actions.forEach { filter.addAction(it) }
        context.registerReceiver(receiver, filter)
        registered = true
        // The baseline is read right after registering, so the listener is never told the initial
        // state, only later changes.
        last = read()
    }

    override fun stop() {
        if (!registered) return
        context.unregisterReceiver(receiver)
        // last is kept after stopping, and the next start overwrites it with a fresh read.
        registered = false
    }

    override fun setListener(listener: HardwareModuleStateListener?) {
        this.listener = listener
    }

    private fun check() {
        val state = read()
        // A broadcast that leaves the state unchanged, such as a second Wi-Fi connectivity event,
        // reports nothing.
        if (state != last) {
            last = state
            listener?.onHardwareModuleStateChanged(state)
        }
    }
}

class LocationHardwareStateMonitor(context: Context) :
    BroadcastHardwareStateMonitor(context, LocationManager.PROVIDERS_CHANGED_ACTION) {
    override fun read() = AutoScanActivatorHelper.obtainLocationState(context)
}

class BluetoothHardwareStateMonitor(context: Context) :
    BroadcastHardwareStateMonitor(context, BluetoothAdapter.ACTION_STATE_CHANGED) {
    override fun read() = AutoScanActivatorHelper.obtainBluetoothState(context)
}

class WifiHardwareStateMonitor(context: Context) :
    BroadcastHardwareStateMonitor(context, WifiManager.WIFI_STATE_CHANGED_ACTION, ConnectivityManager.CONNECTIVITY_ACTION) {
    override fun read() = AutoScanActivatorHelper.obtainWifiState(context)
}
