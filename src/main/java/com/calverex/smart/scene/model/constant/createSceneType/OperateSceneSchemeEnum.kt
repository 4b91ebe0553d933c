package com.calverex.smart.scene.model.constant.createSceneType

/** Why the device choice page is opened; a normal opening is SCHEMA_NORMAL. */
enum class OperateSceneSchemeEnum {
    SCHEMA_NORMAL
}
