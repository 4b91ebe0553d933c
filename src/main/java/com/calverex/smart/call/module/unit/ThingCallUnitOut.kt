/*
 * Drives the caller's side of a call. launchCallUI sends the call event first, and only once that
 * send succeeds does it open the call page and start the response timer. Incoming RING and ANSWER
 * messages update the call's target state for the page. ANSWER also stops the timer and sets
 * isCalling, which then decides whether the hangup button cancels the call or hangs it up.
 */
package com.calverex.smart.call.module.unit

import com.calverex.smart.call.module.api.bean.EventMessage
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.bean.ThingCallEvent
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.message.ICallMessageHandler
import com.calverex.smart.call.module.api.unit.ICallUnitListener
import com.calverex.smart.call.module.api.util.CallResponseTimer
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.call.module.api.util.ThingCallModuleUtil

/**
 * A call this app places: the call is sent, the page opens, and the other side must answer before the
 * call's deadline.
 */
class ThingCallUnitOut(
    call: ThingCall,
    messageHandler: ICallMessageHandler,
    listener: ICallUnitListener
) : AbsThingCallUnit(call, messageHandler, listener) {

    override val TAG: String
        get() = "ThingCallUnitOut"

    override fun launchUISuccess() {
    }

    override fun launchCallUI(success: () -> Unit, failure: (ThingCallError) -> Unit) {
        L.d(TAG, "launchCallUI call:$call")
        messageHandler.sendCallEvent(call, {
            launchActivity()
            // call.timeout is an absolute deadline, so the timer gets the time still left. For
            // example, a deadline 30,000 ms from now gives 30,000. A deadline already past becomes
            // 0 inside Timer.start, and the timeout runs at once.
            starTimer(CallResponseTimer(call.timeout - ThingCallModuleUtil.currentTimeMillis(), timeout))
            success()
        }, failure)
    }

    override fun handleUniqueMessage(message: EventMessage) {
        when (message.event) {
            ThingCallEvent.RING -> {
                call.targetState = ThingTargetState.RING
                callInterface?.callUpdate(call)
            }
            ThingCallEvent.ANSWER -> {
                // Once the other side has answered, the deadline no longer applies, so the pending
                // timeout is removed before the state changes.
                cancelTimer()
                isCalling = true
                call.targetState = ThingTargetState.ANSWER
                callInterface?.callUpdate(call)
            }
            else -> {
            }
        }
    }

    /**
     * Before the other side answers the hangup cancels the call, after it the call is hung up.
     */
    override fun hangupClick() {
        // isCalling becomes true only when an ANSWER message arrives. The results of both sends
        // are ignored.
        if (isCalling) {
            messageHandler.sendHangUpEvent(call, {}, {})
        } else {
            messageHandler.sendCancelEvent(call, {}, {})
        }
    }
}
