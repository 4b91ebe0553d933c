package com.calverex.smart.scene.model.constant

/** The kind of device whose action a scene sets; the action page defaults to a common device. */
enum class DeviceType {
    COMMON_DEVICE
}
