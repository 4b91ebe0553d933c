package com.calverex.smart.call.module.api.util

import android.os.Handler
import android.os.Looper
import com.calverex.smart.call.module.api.ThingCallModuleConstants

/**
 * Runs the block once on the main thread after the time, unless cancelled first.
 */
open class Timer(private val timeoutMillisecond: Long, private val block: () -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private val task = Runnable { block() }

    fun start() {
        handler.postDelayed(task, maxOf(timeoutMillisecond, 0L))
    }

    fun cancel() {
        handler.removeCallbacks(task)
    }
}

/** The other side must answer the call before the call's own deadline. */
class CallResponseTimer(timeoutMillisecond: Long, block: () -> Unit) : Timer(timeoutMillisecond, block)

/** An answer must be confirmed in time. */
class AnswerResponseTimer(block: () -> Unit) : Timer(ThingCallModuleConstants.ANSWER_RESPONSE_TIMEOUT, block)

/** The next heartbeat must come in time. */
class HeartBeatTimer(block: () -> Unit) : Timer(ThingCallModuleConstants.HEARTBEAT_TIMEOUT, block)
