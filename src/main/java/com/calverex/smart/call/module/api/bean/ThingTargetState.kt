package com.calverex.smart.call.module.api.bean

/**
 * What the other side of a call did, as the call page shows it.
 */
enum class ThingTargetState {
    UNKNOWN, RING, ANSWER, ALREADY_ANSWERED, OTHER_ANSWERED, REJECT, ALREADY_REJECTED, CANCEL, STOP, ERROR
}
