package com.calverex.smart.dp.extended.ext

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.dp.extended.bean.DpKeyPoint

private const val TAG = "ExtendedDp"

fun isColorTempDp(dpCode: String): Boolean = dpCode.contains("temp_value") || dpCode.contains("color_temp")

fun isBrightDp(dpCode: String): Boolean = dpCode.contains("bright_value")

/**
 * The value a raw data point value stands for: linear between the two key points around it (by raw
 * value), the nearest key point's value outside them.
 */
fun calculateTemp(value: Int, keyPoints: List<DpKeyPoint>): Double {
    val points = keyPoints.sortedBy { it.dpValue }
    if (value <= points.first().dpValue) return points.first().value
    if (value >= points.last().dpValue) return points.last().value
    val upper = points.indexOfFirst { it.dpValue >= value }
    val a = points[upper - 1]
    val b = points[upper]
    return a.value + (b.value - a.value) * (value - a.dpValue) / (b.dpValue - a.dpValue)
}

fun logExtended(msg: String) {
    L.i(TAG, msg)
}
