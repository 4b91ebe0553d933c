package com.calverex.smart.activator.device.discover.inter

import android.app.Activity
import com.calverex.smart.android.ble.api.ScanType

/**
 * Finds devices near the phone that are waiting to be paired, and offers them in the discover sheet.
 */
interface IThingDiscover {
    fun startScan(response: IResponse)

    fun startScan(response: IResponse, scanTypes: List<ScanType>?)

    fun stopScan()

    fun popResponseView(activity: Activity)

    fun startFilterQRTypeScan(response: IResponse)
}
