/*
 * Models one RTC call as a Parcelable value and converts it to and from EventMessage. Category and
 * channel type are not stored fields; they are read from the extra map on each access, so they
 * depend on the keys the sender supplied.
 */
package com.calverex.smart.call.module.api.bean

import android.os.Parcelable
import com.calverex.smart.call.module.api.ThingCallModuleConstants.Companion.EXTRA_KEY_CATEGORY
import com.calverex.smart.call.module.api.ThingCallModuleConstants.Companion.EXTRA_KEY_CHANNEL_TYPE
import com.calverex.smart.call.module.api.util.ThingCallModuleUtil
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * @param [targetId] the id that you are going to talk to
 */
@Parcelize
data class ThingCall(
    val appDeviceId: String,
    val callType: ThingCallType,
    val curId: String,
    val targetId: String,
    val sessionId: String,
    val timeout: Long,
    val extra: Map<String, @RawValue Any?> = emptyMap(),
    var targetState: ThingTargetState = ThingTargetState.UNKNOWN,
    val outgoing: Boolean = false
) : Parcelable {

    /**
     * A missing key or a non-String value gives "" instead of null; for example, mapOf("category"
     * to 5) yields "".
     */
    val category: String
        get() = extra[EXTRA_KEY_CATEGORY] as? String ?: ""

    /**
     * Gives null if the key is missing or the value is not an Int, so a Long such as 1L also gives
     * null.
     */
    val channelType: Int?
        get() = extra[EXTRA_KEY_CHANNEL_TYPE] as? Int

}

internal fun EventMessage.toCall(): ThingCall {
    // A null extra becomes an empty map, and targetState and outgoing take their defaults, UNKNOWN
    // and false.
    return ThingCall(appDeviceId, callType, curId, targetId, sessionId, timeout, extra ?: emptyMap())
}

/**
 * The sender id and device id come from ThingCallModuleUtil rather than from this call's curId and
 * appDeviceId.
 */
internal fun ThingCall.toMessage(event: ThingCallEvent): EventMessage {
    return EventMessage(
        event,
        callType,
        ThingCallModuleUtil.uid,
        targetId,
        sessionId,
        timeout,
        ThingCallModuleUtil.appDeviceId,
        extra
    )
}
