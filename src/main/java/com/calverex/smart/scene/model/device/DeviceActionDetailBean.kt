package com.calverex.smart.scene.model.device

import com.calverex.smart.scene.model.constant.DeviceType

/** A device function as the action editor shows it: its data to set and whether a saved action filled it. */
class DeviceActionDetailBean(
    val id: Long,
    val functionName: String?,
    val functionType: Int,
    private val entityId: String
) {
    var deviceId: String = ""
    var deviceType: DeviceType = DeviceType.COMMON_DEVICE
    var isLightAdvancedAbilityAction = false
    var advancedFunctions: List<ActionDeviceDataPointList>? = null
    var hasEdit = false
    var deviceActionDataList: List<DeviceActionData> = emptyList()

    fun getEntityId(): String = entityId
}
