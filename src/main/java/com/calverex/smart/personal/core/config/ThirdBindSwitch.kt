package com.calverex.smart.personal.core.config

/**
 * Whether a third-party account (WeChat, Line) may be bound: open, closed, or closed again after being open.
 */
enum class ThirdBindSwitch {
    OPEN,
    CLOSE,
    CLOSE_AGAIN
}
