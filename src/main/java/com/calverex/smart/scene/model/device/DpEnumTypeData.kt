package com.calverex.smart.scene.model.device

/** A choice data point's option names, their keys, and the position of the chosen one. */
class DpEnumTypeData(
    var value: List<String> = emptyList(),
    var valueKey: List<Any> = emptyList(),
    var currentIndex: Int = 0
)
