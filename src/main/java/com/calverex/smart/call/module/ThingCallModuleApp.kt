/*
 * Handles the "rtcCall" route by taking a ThingCall and an event name from the bundle, then either
 * handing the call to ThingCallManager or opening the target device's panel. For a CALL event the
 * panel opens only when receiving fails; any other event opens it directly. The panel caller
 * service and the device plugin are looked up lazily on first use, and either may be null, in
 * which case no panel opens.
 */
package com.calverex.smart.call.module

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallEvent
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.panelcaller.api.AbsPanelCallerService

class ThingCallModuleApp : ModuleApp() {

    private val TAG = "ThingCallModuleApp"

    private val panelCallerService by lazy {
        MicroContext.findServiceByInterface(AbsPanelCallerService::class.java.name) as AbsPanelCallerService?
    }
    private val devicePlugin by lazy {
        PluginManager.service(IThingDevicePlugin::class.java)
    }

    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        L.i(TAG, "route target:$target")
        // Other targets, including null, fall through without any action.
        when(target) {
            "rtcCall" -> {
                val call = bundle?.getParcelable<ThingCall?>("thing_call")
                // A missing event string is passed to ThingCallEvent.from as an empty string; only
                // a result equal to CALL takes the receive path below.
                val event = bundle?.getString("thing_call_event") ?: ""
                val thingCallEvent = ThingCallEvent.from(event)
                // The call is checked after the event is parsed, so a null call returns here
                // whatever the event was.
                if (call == null) {
                    L.e(TAG, "thingCall is null")
                    return
                }
                L.d(TAG,"route receiveCall")
                if (thingCallEvent == ThingCallEvent.CALL) {
                    // When the call can't be received, fall back to the device panel
                    ThingCallManager.receiveCall(call, success = {}, failure = {
                        openPanel(context, call)
                    })
                } else {
                    L.d(TAG,"call event is not call")
                    openPanel(context, call)
                }
            }
        }
    }

    private fun openPanel(ctx: Context?, call: ThingCall) {
        val targetId = call.targetId
        val bean = devicePlugin?.thingSmartDeviceInstance?.getDev(targetId)
        L.i(TAG,"openPanel targetId:$targetId bean:${bean?.devId}")
        // No panel opens when the device list has no entry for targetId, or when the context is
        // not an Activity, such as an application context.
        if (bean == null || ctx !is Activity) {
            return
        }
        panelCallerService?.goPanel(ctx, bean)
    }


}
