package com.calverex.smart.scene.model.constant

/** When an automation is in effect: all day, by day, by night, or (custom) from a start to an end time. */
enum class TimeInterval(val value: String) {
    TIME_INTERVAL_ALL_DAY("allDay"),
    TIME_INTERVAL_DAY("daytime"),
    TIME_INTERVAL_NIGHT("night"),
    TIME_INTERVAL_CUSTOM("custom")
}
