/*
 * Pairs each call-protocol event with the string it travels under, and turns received strings back
 * into events.
 */
package com.calverex.smart.call.module.api.bean

/**
 * The events of the call protocol, each sent under its wire name.
 */
enum class ThingCallEvent(val value: String) {
    CALL("call"),
    RING("ring"),
    ANSWER("answer"),
    ALREADY_ANSWERED("already_answered"),
    REJECT("reject"),
    ALREADY_REJECTED("already_rejected"),
    HANG_UP("hangup"),
    CANCEL("cancel"),
    BUSY("busy"),
    TIMEOUT("timeout"),
    NOT_ANSWERED("not_answered"),
    STOP("stop"),
    HEARTBEAT("heartbeat"),
    UNKNOWN("");

    companion object {
        /**
         * The match on the wire string is exact. For example, from("hangup") gives HANG_UP, while
         * from("hang_up") matches nothing and gives UNKNOWN.
         */
        @JvmStatic
        fun from(value: String): ThingCallEvent = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
