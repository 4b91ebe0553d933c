package com.calverex.smart.scene.model.device

/** How a device function's data points are set: one common point, or the points of a light. */
enum class DpCodeType(val type: Int) {
    FUNCTION_TYPE_COMMON(1),
    FUNCTION_TYPE_LIGHT(2)
}
