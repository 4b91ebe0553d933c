/*
 * Declares the signalling side of a ThingCall: a setup step plus one send method for each call
 * event, such as dialling, answering, ringing, busy, cancel, stop and heartbeat. Every method
 * reports its outcome asynchronously, either through a success callback or through a failure
 * callback that carries a ThingCallError, and none returns a value.
 */
package com.calverex.smart.call.module.api.message

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError

interface ICallMessageHandler {
    fun setup(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)

    fun sendCallEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)
    fun sendAnswerEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)
    fun sendRejectEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)
    fun sendHangUpEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)

    /**
     * 响铃
     */
    fun sendRingEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)
    /**
     * 未接听
     */
    fun sendNotAnsweredEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)
    /**
     * 被占线
     */
    fun sendBusyEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)
    /**
     * 拨号后主动取消
     */
    fun sendCancelEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)
    /**
     * 中止通话
     */
    fun sendStopEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)
    /**
     * 心跳包
     */
    fun sendHeartBeatEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit)

    /**
     * Listeners interested in handler events are held here; add and remove change the list one
     * entry at a time.
     */
    var listeners: List<ICallMessageHandlerListener>
    fun add(listener: ICallMessageHandlerListener)
    fun remove(listener: ICallMessageHandlerListener)
}
