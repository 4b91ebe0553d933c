package com.calverex.smart.call.module.api.bean

/**
 * One message of the call protocol, sent or received for a session.
 */
data class EventMessage(
    val event: ThingCallEvent,
    val callType: ThingCallType,
    val curId: String,
    val targetId: String,
    val sessionId: String,
    val timeout: Long,
    val appDeviceId: String,
    val extra: Map<String, Any?>?
)
