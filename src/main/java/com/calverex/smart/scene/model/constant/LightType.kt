package com.calverex.smart.scene.model.constant

/** The kind of light data point an action sets, by the value type its detail names. */
enum class LightType(val type: String) {
    LIGHT_TYPE_COLOR_NEW("colour_data_v2"),
    LIGHT_TYPE_COLOR_OLD("colour_data"),
    LIGHT_TYPE_COLOR_LEGACY("colour"),
    LIGHT_TYPE_BRIGHT("bright_value"),
    LIGHT_TYPE_TEMP("temp_value"),
    LIGHT_TYPE_NULL("")
}
