package com.calverex.smart.scene.model.constant

/** A timer's repeat, as its seven-day loop string (Sunday first, '1' for a day it runs). */
enum class TimerType(val type: String) {
    MODE_REPEAT_ONCE("0000000"),
    MODE_REPEAT_WEEKEND("1000001"),
    MODE_REPEAT_WEEKDAY("0111110"),
    MODE_REPEAT_EVERYDAY("1111111")
}
