/*
 * Refreshes the manager's copy of the current home each time the platform reports that a device
 * left it. It looks up the family service, asks the platform for the detail of that service's
 * current home, and passes the loaded detail to the manager's homeDataChanged.
 */
package com.calverex.smart.bluet.family

import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback

/** When a device leaves the current home, the home's detail is read again and handed to the manager. */
class HomeStatusListener(private val manager: FamilyDeviceListManager) : IThingHomeStatusListener {

    override fun onDeviceRemoved(devId: String?) {
        // Without a registered family service there is no current home to read, so the removal is
        // ignored.
        val service: AbsFamilyService = MicroContext.getServiceManager()
            .findServiceByInterface(AbsFamilyService::class.java.name) ?: return
        ThingHomeSdk.newHomeInstance(service.currentHomeId).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                manager.homeDataChanged(bean)
            }

            // A failed load leaves the manager's data as it was and is not retried.
            override fun onError(errorCode: String?, errorMsg: String?) {
            }
        })
    }
}
