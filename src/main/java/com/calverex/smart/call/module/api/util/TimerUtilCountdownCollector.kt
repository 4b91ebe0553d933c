/*
 * Flow collector that formats each emitted count of seconds as HH:MM:SS and hands the text to
 * block.
 */
package com.calverex.smart.call.module.api.util

import kotlinx.coroutines.flow.FlowCollector

internal class TimerUtilCountdownCollector(val block: suspend (String) -> Unit): FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // An input of 3725 gives 01:02:05. Hours are not wrapped, so 90000 gives 25:00:00.
        val hours = value / 3600
        val minutes = (value % 3600) / 60
        val remainingSeconds = value % 60
        val formatTime = "%02d:%02d:%02d".format(hours, minutes, remainingSeconds)
        block(formatTime)
    }
}
