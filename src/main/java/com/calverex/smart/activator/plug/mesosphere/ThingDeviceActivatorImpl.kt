/*
 * A process-wide singleton that starts the device activation flow through the URL router and fans
 * activation events out to registered listeners. Callers register with addListener and unregister
 * with removeListener. activeDeviceSuccess, refreshRoomData and openDevicePanel each forward to
 * every listener in the order they were added. The page-count service is looked up once and may be
 * null, in which case startAction only logs and navigates.
 */
package com.calverex.smart.activator.plug.mesosphere

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.homepage.exposure.api.AbsPageCountService

internal object ThingDeviceActivatorImpl {

    private var listenerList: MutableList<IThingDeviceActiveListener> = mutableListOf()

    /**
     * Resolved once, when the object is first initialized. It is null if no service is registered
     * under that interface name.
     */
    private var absCountService: AbsPageCountService? = MicroServiceManager.getInstance().findServiceByInterface<AbsPageCountService>(
        AbsPageCountService::class.java.name)


    /**
     * The click is logged and counted before routing, so the count starts before the
     * "config_device" page opens. The bundle is passed to the router builder unchanged and may be
     * null.
     */
    fun startAction(activity: Activity, bundle: Bundle? = null) {
        val clickKey = "active_page_start_click"
        L.d("activator_page_count", "$clickKey = ${System.currentTimeMillis()}")
        absCountService?.run {
            processStart(clickKey)
        }
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "config_device", bundle))
    }

    /**
     * A null devIds is forwarded as it is, without substitution.
     */
    fun activeDeviceSuccess(devIds: List<String>?) {
        if (listenerList.isNotEmpty()) {
            L.i("thingActivator_", "activeDeviceSuccess listener size = ${listenerList.size}")
            listenerList.forEach {
                it.onDevicesAdd(devIds)
            }
        }
    }

    fun refreshRoomData() {
        if (listenerList.isNotEmpty()) {
            listenerList.forEach {
                it.onRoomDataUpdate()
            }
        }
    }

    fun openDevicePanel(devId: String?) {
        if (listenerList.isNotEmpty()) {
            listenerList.forEach {
                it.onOpenDevicePanel(devId)
            }
        }
    }

    /**
     * Duplicates are not checked, so a callback added twice receives every event twice.
     */
    fun addListener(callBack: IThingDeviceActiveListener) {
        if (listenerList.isEmpty()) {
            listenerList = mutableListOf()
        }
        listenerList.add(callBack)
    }

    /**
     * MutableList.remove drops only the first matching occurrence, so a callback added twice needs
     * two removals.
     */
    fun removeListener(callBack: IThingDeviceActiveListener) {
        if (listenerList.isEmpty())
            return
        listenerList.remove(callBack)
    }
}
