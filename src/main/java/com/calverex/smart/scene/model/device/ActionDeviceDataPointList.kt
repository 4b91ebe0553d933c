package com.calverex.smart.scene.model.device

/** A device function an action can set, with its data points. */
class ActionDeviceDataPointList(
    var id: Long = 0,
    var functionName: String? = null,
    var functionType: Int = 0,
    var dataPoints: MutableList<ActionDeviceDataPointDetail>? = null
)
