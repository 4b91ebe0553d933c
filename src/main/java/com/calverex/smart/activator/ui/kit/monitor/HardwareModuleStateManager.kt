/*
 * Keeps one monitor each for location, Bluetooth and Wi‑Fi, and passes their state changes to
 * registered callbacks through a private relay. initializeAndStart builds the map and then starts
 * it. stop halts the monitors but keeps the map so start can run again. onDestroy also clears the
 * callbacks and drops the map, so a later initializeAndStart builds it fresh.
 */
package com.calverex.smart.activator.ui.kit.monitor

import android.content.Context
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState.Companion.MODULE_BLUETOOTH
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState.Companion.MODULE_LOCATION
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState.Companion.MODULE_WIFI
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * It represents module state's manager.
 */
object HardwareModuleStateManager {

    private const val LOCAL_TAG = "HardwareModuleStateManager"
    /**
     * Null until initialize runs and again after onDestroy, keyed by the MODULE_* type constants.
     */
    private var mModuleStateMonitors: MutableMap<Int, IHardwareModuleStateMonitor>? = null
    /**
     * Makes start act once until stop resets it.
     */
    private var started = AtomicBoolean(false)

    private fun initialize(context: Context) {
        // A repeat call keeps the existing monitors, and initializeAndStart then calls start,
        // which does nothing if already started.
        if (null != mModuleStateMonitors) {
            logw("Unable to initialize: You should only call this method with one time!")
            return
        }
        mModuleStateMonitors = mutableMapOf<Int, IHardwareModuleStateMonitor>().apply {
            put(MODULE_LOCATION, LocationHardwareStateMonitor(context))
            put(MODULE_BLUETOOTH, BluetoothHardwareStateMonitor(context))
            put(MODULE_WIFI, WifiHardwareStateMonitor(context))
        }
    }

    @JvmStatic
    fun initializeAndStart(context: Context) {
        initialize(context)
        start()
    }

    @JvmStatic
    fun onDestroy() {
        DefaultModuleStateListener.destroyListeners()
        // Inside run, stop() resolves to this object's stop because the map has none, so monitors
        // halt and started resets before the map is cleared.
        mModuleStateMonitors?.run {
            stop()
            clear()
        }
        mModuleStateMonitors = null
    }

    fun start() {
        if (null == mModuleStateMonitors || mModuleStateMonitors!!.isEmpty()) {
            loge(
                "start ==> error because of empty monitor list, call #initialize(Context) first",
                LOCAL_TAG
            )
            return
        }
        // Only the call that flips false to true starts the monitors. Each monitor is started
        // before the relay is set as its listener.
        if (started.compareAndSet(false, true)) {
            mModuleStateMonitors?.forEach {
                val monitor = it.value
                monitor.start()
                monitor.setListener(DefaultModuleStateListener)
            }
        }
    }

    fun stop() {
        // Unlike start, this only logs and carries on: started is still reset, and the null-safe
        // loop does nothing.
        if (null == mModuleStateMonitors || mModuleStateMonitors!!.isEmpty()) {
            loge(
                "stop ==> error because of empty monitor list, call #initialize(Context) and #start() first",
                LOCAL_TAG
            )
        }
        started.set(false)
        mModuleStateMonitors?.forEach { it.value.stop() }
    }

    fun registerModuleStateCallback(callback: HardwareModuleStateListener) {
        DefaultModuleStateListener.registerModuleStateListener(callback)
    }

    fun unregisterModuleStateCallback(callback: HardwareModuleStateListener) {
        DefaultModuleStateListener.unregisterModuleStateListener(callback)
    }

    /**
     * Set as the listener on every monitor, and forwards each change to all registered callbacks
     * in the order they were registered.
     */
    private object DefaultModuleStateListener : HardwareModuleStateListener {

        /**
         * Iteration works on a snapshot, so callbacks may register or unregister during a
         * dispatch. A duplicate registration is ignored.
         */
        private val mModuleStateListenerList = CopyOnWriteArrayList<HardwareModuleStateListener>()

        fun registerModuleStateListener(listener: HardwareModuleStateListener) {
            if (mModuleStateListenerList.contains(listener)) return
            mModuleStateListenerList.add(listener)
        }

        fun unregisterModuleStateListener(listener: HardwareModuleStateListener) {
            if (!mModuleStateListenerList.contains(listener)) return
            mModuleStateListenerList.remove(listener)
        }

        override fun onHardwareModuleStateChanged(state: HardwareModuleState) {
            mModuleStateListenerList.forEach { it.onHardwareModuleStateChanged(state) }
        }

        fun destroyListeners() {
            mModuleStateListenerList.clear()
        }
    }
}
