package com.calverex.smart.scene.model.device

import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.constant.LightType

/** One data point the action editor sets: its type and the number or choice data for it. */
class DeviceActionData(
    val id: Long,
    val dpName: String?,
    val dpId: Int,
    val isEditable: Boolean,
    val stepHighDpProperty: String?,
    val stepLowDpProperty: String?
) {
    var datapointType: DatapointType? = null
    var dpValueType: String? = null
    var dpValueTypeData: DpValueTypeData? = null
    var dpEnumTypeData: DpEnumTypeData? = null
    var lightType: LightType? = null
    var step: Int = 0
    var type: String? = null
}
