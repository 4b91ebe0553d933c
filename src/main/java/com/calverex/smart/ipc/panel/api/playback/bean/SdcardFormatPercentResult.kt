/*
 * Immutable pair of a success flag and an integer percent value.
 */
package com.calverex.smart.ipc.panel.api.playback.bean

class SdcardFormatPercentResult(
    val success: Boolean,
    val percent: Int,
)
