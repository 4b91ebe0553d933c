/*
 * Base for one call session: construction subscribes to the shared message handler, matching
 * events update the call's target state, and the attached call interface is told of each change.
 * Interface callbacks run the other way, turning user actions into ring, answer, stop and hang-up
 * sends. One timer slot holds whichever timer is running, and its expiry notifies the interface.
 * destroy unsubscribes, detaches the interface and reports disposal.
 */
package com.calverex.smart.call.module.unit

import android.content.Intent
import com.calverex.smart.api.MicroContext
import com.calverex.smart.call.module.ThingCallModuleActivity
import com.calverex.smart.call.module.api.bean.EventMessage
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallEvent
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.message.ICallMessageHandler
import com.calverex.smart.call.module.api.message.ICallMessageHandlerListener
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.ui.ICallInterfaceListener
import com.calverex.smart.call.module.api.unit.ICallUnitListener
import com.calverex.smart.call.module.api.unit.IThingCallUnit
import com.calverex.smart.call.module.api.util.AnswerResponseTimer
import com.calverex.smart.call.module.api.util.HeartBeatTimer
import com.calverex.smart.call.module.api.util.Timer

abstract class AbsThingCallUnit(
    val call: ThingCall,
    val messageHandler: ICallMessageHandler,
    val listener: ICallUnitListener
) : IThingCallUnit {

    override val sessionId: String
        get() = call.sessionId

    /**
     * The handler is shared, so an event is forwarded only when its session id matches this call;
     * other sessions' events are dropped.
     */
    private val handlerListener = object : ICallMessageHandlerListener {
        override fun receiveMessage(message: EventMessage) {
            if (message.sessionId == call.sessionId) {
                handleMessage(message)
            }
        }
    }

    /**
     * Setting an interface points its listener at this unit; setting null leaves the old listener
     * in place, so destroy clears it first.
     */
    override var callInterface: ICallInterface? = null
        set(value) {
            value?.listener = interfaceListener
            field = value
        }

    abstract val TAG: String

    protected var isCalling: Boolean = false

    protected var timer: Timer? = null

    /**
     * Expiry action given to every timer this unit starts; it does nothing once no interface is
     * attached.
     */
    protected val timeout: () -> Unit = {
        callInterface?.timeout()
    }

    init {
        messageHandler.add(handlerListener)
    }

    private fun handleMessage(message: EventMessage) {

        // RING, ANSWER and ALREADY_ANSWERED go to the subclass. BUSY, TIMEOUT, NOT_ANSWERED and
        // STOP become ERROR. HANG_UP, CANCEL and REJECT all become STOP.
        when (message.event) {
            ThingCallEvent.HEARTBEAT -> {
                receiveHeartBeat(message)
            }

            ThingCallEvent.RING,
            ThingCallEvent.ANSWER,
            ThingCallEvent.ALREADY_ANSWERED -> {
                handleUniqueMessage(message)
            }

            ThingCallEvent.BUSY,
            ThingCallEvent.TIMEOUT,
            ThingCallEvent.NOT_ANSWERED,
            ThingCallEvent.STOP -> {
                targetException(message)
            }

            ThingCallEvent.HANG_UP,
            ThingCallEvent.CANCEL,
            ThingCallEvent.REJECT -> {
                targetStop(message)
            }

            ThingCallEvent.ALREADY_REJECTED -> {
                targetAlreadyRejected(message)
            }

            else -> {}
        }
    }

    abstract fun handleUniqueMessage(message: EventMessage)

    abstract fun hangupClick()

    protected fun launchActivity() {
        val intent = Intent(MicroContext.getApplication(), ThingCallModuleActivity::class.java)
        intent.putExtra("thing_call", call)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        MicroContext.getApplication().startActivity(intent)
    }

    /**
     * The answer timer starts before the send, and the send's results are ignored. Unless a reply
     * cancels or replaces the timer, it expires and calls timeout.
     */
    fun acceptCall() {
        starTimer(AnswerResponseTimer { timeout() })
        messageHandler.sendAnswerEvent(
            call, {}, {}
        )
    }

    /**
     * The timer is cancelled first so no timeout reaches a detached interface. Unsubscribing
     * before the disposal report stops further events reaching this unit.
     */
    fun destroy() {
        cancelTimer()
        messageHandler.remove(handlerListener)
        callInterface?.listener = null
        callInterface = null
        listener.callUnitHasBeenDisposed(this)
    }

    /**
     * Each heartbeat clears a pending heartbeat timer. Only after answering is a reply sent, and
     * its success arms a new HeartBeatTimer, so a missed next heartbeat ends in timeout.
     */
    protected fun receiveHeartBeat(event: EventMessage) {
        if (timer is HeartBeatTimer) {
            cancelTimer()
        }
        if (isCalling) {
            // once the heartbeat reply is sent, wait for the next one
            messageHandler.sendHeartBeatEvent(call, {
                starTimer(HeartBeatTimer { timeout() })
            }, {})
        }
    }

    protected fun targetCancel(event: EventMessage) {
        call.targetState = ThingTargetState.CANCEL
        callInterface?.callUpdate(call)
    }

    protected fun targetReject(event: EventMessage) {
        call.targetState = ThingTargetState.REJECT
        callInterface?.callUpdate(call)
    }

    protected fun targetAlreadyRejected(event: EventMessage) {
        call.targetState = ThingTargetState.ALREADY_REJECTED
        callInterface?.callUpdate(call)
    }

    protected fun targetStop(event: EventMessage) {
        call.targetState = ThingTargetState.STOP
        callInterface?.callUpdate(call)
    }

    protected fun targetException(event: EventMessage) {
        call.targetState = ThingTargetState.ERROR
        callInterface?.callUpdate(call)
    }

    protected fun onTimeout(event: EventMessage) {
        call.targetState = ThingTargetState.ERROR
        callInterface?.callUpdate(call)
    }

    /**
     * At most one timer is kept: any running one is cancelled before the new one is stored and
     * started.
     */
    protected fun starTimer(newTimer: Timer) {
        timer?.cancel()
        timer = newTimer
        timer?.start()
    }

    protected fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    private val interfaceListener = object : ICallInterfaceListener {
        override fun launchSuccess() {
            listener.launchUISuccess(this@AbsThingCallUnit)
        }

        override fun onViewDestroy() {
            isCalling = false
            destroy()
        }

        override fun onRing() {
            messageHandler.sendRingEvent(call, {}, {})
        }

        override fun acceptClick() {
            isCalling = true
            acceptCall()
        }

        override fun hangupClick() {
            this@AbsThingCallUnit.hangupClick()
        }

        // Only a failed connect sends a stop event; success sends nothing.
        override fun onConnect(result: Boolean) {
            if (result == false) {
                messageHandler.sendStopEvent(call, {}, {})
            }
        }

        override fun onException() {
            messageHandler.sendStopEvent(call, {}, {})
        }

        override fun onDisconnect() {
        }

        override fun onStartConnect() {
        }

    }
}
