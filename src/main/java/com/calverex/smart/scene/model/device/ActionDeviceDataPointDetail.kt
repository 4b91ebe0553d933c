package com.calverex.smart.scene.model.device

/** A data point of a device function an action can set: its schema text, range and default value. */
class ActionDeviceDataPointDetail(
    var id: Long = 0,
    var dpName: String? = null,
    var dpId: Int = 0,
    var isEditable: Boolean = true,
    var dpProperty: String = "",
    var valueRangeJson: String? = null,
    var valueType: String? = null,
    var defaultValue: Any? = null,
    var stepHighDpProperty: String? = null,
    var stepLowDpProperty: String? = null
)
