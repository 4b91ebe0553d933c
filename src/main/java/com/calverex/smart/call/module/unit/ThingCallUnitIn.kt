/*
 * Call unit for the answering side. The UI is refused once the call's deadline has passed.
 * Otherwise the target device is looked up in the call module scope, the call activity is opened
 * and a response timer is armed for the time left. Hang-up sends a hang-up event after answering
 * and a reject event before it. ALREADY_ANSWERED settles whether this app or another device took
 * the call.
 */
package com.calverex.smart.call.module.unit

import com.calverex.smart.call.module.api.bean.EventMessage
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.bean.ThingCallEvent
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.message.ICallMessageHandler
import com.calverex.smart.call.module.api.unit.ICallUnitListener
import com.calverex.smart.call.module.api.util.AnswerResponseTimer
import com.calverex.smart.call.module.api.util.CallResponseTimer
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.call.module.api.util.ThingCallModuleUtil
import com.calverex.smart.call.module.api.util.getCallModuleScope
import kotlinx.coroutines.launch

class ThingCallUnitIn(
    call: ThingCall,
    messageHandler: ICallMessageHandler,
    listener: ICallUnitListener
) : AbsThingCallUnit(call, messageHandler, listener) {

    override val TAG: String
        get() = "ThingCallUnitIn"

    override fun launchUISuccess() {
    }

    override fun launchCallUI(success: () -> Unit, failure: (ThingCallError) -> Unit) {
        L.d(TAG, "launchCallUI call:$call")
        if (isAlreadyTimeout()) {
            L.i(TAG, "launchCallUI this call is timeout")
            failure(ThingCallError.TIMEOUT)
            return
        }
        // The lookup runs asynchronously, so success or failure is reported from the coroutine
        // after launchCallUI has returned. A failed lookup opens no activity.
        getCallModuleScope().launch {
            val result = ThingCallModuleUtil.queryDeviceBean(devId = call.targetId)
            if (result.isFailure) {
                L.e(TAG, "query device error")
                failure(ThingCallError.GENERAL)
                return@launch
            }
            launchActivity()
            // The timer gets only the time left before the deadline. For example, a call.timeout
            // of 30000 at a current time of 12000 gives 18000 ms.
            starTimer(
                CallResponseTimer(
                    timeoutMillisecond = call.timeout - ThingCallModuleUtil.currentTimeMillis(), timeout
                )
            )
            success()
        }
    }

    override fun handleUniqueMessage(message: EventMessage) {
        when (message.event) {
            ThingCallEvent.ALREADY_ANSWERED -> onAlreadyAnswered(message)
            else -> {
            }
        }
    }

    override fun hangupClick() {
        if (isCalling) {
            messageHandler.sendHangUpEvent(call, {}, {})
        } else {
            messageHandler.sendRejectEvent(call, {}, {})
        }
    }

    private fun onAlreadyAnswered(event: EventMessage) {
        // Only a pending answer timer is cancelled. A matching app device id means this app's
        // answer was confirmed; any other id means another device answered.
        if (timer is AnswerResponseTimer) {
            cancelTimer()
        }
        if (event.appDeviceId == ThingCallModuleUtil.appDeviceId) {
            call.targetState = ThingTargetState.ALREADY_ANSWERED
        } else {
            call.targetState = ThingTargetState.OTHER_ANSWERED
        }
        callInterface?.callUpdate(call)
    }


    /**
     * True only strictly after the deadline; a current time equal to call.timeout still counts as
     * in time.
     */
    private fun isAlreadyTimeout(): Boolean {
        val now = ThingCallModuleUtil.currentTimeMillis()
        val result = now > call.timeout
        if (result) {
            L.w(TAG, "This call is already timeout:${call.timeout} current:$now")
        }
        return result
    }
}
