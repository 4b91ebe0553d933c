package com.calverex.smart.activator.device.discover

import android.app.Activity
import com.calverex.smart.activator.device.discover.inter.IResponse
import com.calverex.smart.activator.device.discover.inter.IThingDiscover
import com.calverex.smart.activator.device.discover.presenter.ThingDeviceDiscoverManager
import com.calverex.smart.android.ble.api.ScanType

/**
 * Activator discover manager
 */
object ActivatorDiscoverManager: IThingDiscover {
    /**
     * Scan devices
     */
    override fun startScan(response : IResponse){
        ThingDeviceDiscoverManager
            .getInstance()
            .startScan(response)
    }

    /**
     * Scan devices.The device is filtered based on ScanType when it is returned
     *
     * @param scanTypes Scan the object, does not pass or pass an empty collection means to take all, pass is to carry it on demand
     */
    override fun startScan(response : IResponse, scanTypes : List<ScanType>?){
        // Null and empty both mean "all types" and fall back to the unfiltered scan, so the
        // filtered overload never receives an empty list.
        if (scanTypes.isNullOrEmpty()){
            startScan(response)
        }else{
            ThingDeviceDiscoverManager
                .getInstance()
                .startScan(response, scanTypes)
        }
    }

    /**
     * Stop scan and clear the cache
     */
    override fun stopScan(){
        // Stopping alone keeps discovered results; the cache is cleared right after, so a
        // following scan starts with no earlier devices.
        ThingDeviceDiscoverManager
            .getInstance()
            .stopScan()

        ThingDeviceDiscoverManager
            .getInstance()
            .clearCache()
    }

    /**
     * Custom launch default full pairing Window
     */
    override fun popResponseView(activity: Activity){
        // Delegates to the shared discover manager instance, so the window reflects whatever scan
        // that singleton is running.
        ThingDeviceDiscoverManager
            .getInstance()
            .popResponseView(activity)
    }

    /**
     * Listening for QR code information
     */
    override fun startFilterQRTypeScan(response: IResponse) {
        ThingDeviceDiscoverManager
            .getInstance()
            .startFilterQRTypeScan(response)
    }
}
