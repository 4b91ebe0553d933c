package com.calverex.smart.scene.model.device

/** A number data point's schema (read from its JSON) and the value chosen. */
class DpValueTypeData(
    var min: Int = 0,
    var max: Int = 0,
    var scale: Int = 0,
    var step: Int = 0,
    var unit: String? = null,
    var currentValueKey: Any? = null
)
