package com.calverex.smart.scene.business.extensions

import com.calverex.smart.utils.TemperatureUtils

/** Temperature units of scene conditions and actions: "℃"/"℉" signs and "c"/"f" unit names. */
object TempUtil {
    private fun isF(unit: String?) = unit != null && (unit.contains('F', true) || unit.contains('℉'))

    /** The unit a device's temperatures are shown in: the account's. */
    fun getShowTempUnit(devId: String): String = TemperatureUtils.getTempUnitSign()

    fun isTempEqual(a: String?, b: String?): Boolean = isF(a) == isF(b)

    /** The unit name ("c"/"f") of a unit sign. */
    fun getTempUnitBySign(sign: String?): String = if (isF(sign)) "f" else "c"

    /** A value with dpScale decimals converted between the units, keeping its scale. */
    fun transferTemp(from: String?, to: String?, value: Int, dpScale: Int?): Int {
        if (isTempEqual(from, to)) return value
        val scale = Math.pow(10.0, (dpScale ?: 0).toDouble())
        val v = value / scale
        val converted = if (isF(to)) v * 9 / 5 + 32 else (v - 32) * 5 / 9
        return Math.round(converted * scale).toInt()
    }

    /** A value with dpScale decimals as the text shown. */
    fun transferShowTemp(value: Int, dpScale: Int): String =
        if (dpScale <= 0) value.toString() else java.math.BigDecimal(value).movePointLeft(dpScale).toPlainString()
}
