/*
 * Serializable record of one scanned device: its id, display fields, scan types, supported
 * activation modes, product id and 5G flag, with optional Matter details. Every constructor
 * parameter has a default, so it can be built with no arguments.
 */
package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum
import java.io.Serializable

class ThingActivatorScanDeviceBean(
    val uniqueId: String = "",
    var name: String? = "",
    var icon: String? = "",
    var scanDeviceTypeList: List<ThingActivatorScanType> = arrayListOf(),
    var supprotActivatorTypeList: List<ThingDeviceActiveModeEnum> = arrayListOf(),
    var pid: String? = "",
    var isSupport5G: Boolean = false,
    var matterInfoExtra: MatterInfoExtra? = null
) : Serializable {

    fun getMatterDeviceType(): MatterDeviceTypeEnum? {
        return matterInfoExtra?.deviceType
    }


    /**
     * Returns null, not false, when matterInfoExtra is absent, so a missing Matter record stays
     * distinguishable from a non-Matter one.
     */
    fun isThingMatter(): Boolean? {
        return matterInfoExtra?.isThingMatter
    }


    override fun toString(): String {
        return "ThingActivatorScanDeviceBean(uniqueId='$uniqueId', name=$name, icon=$icon, scanDeviceTypeList=$scanDeviceTypeList, supprotActivatorTypeList=$supprotActivatorTypeList, pid=$pid, isSupport5G=$isSupport5G, matterInfoExtra=$matterInfoExtra)"
    }
}
