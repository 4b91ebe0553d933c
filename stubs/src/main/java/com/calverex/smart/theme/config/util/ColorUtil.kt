// Stand-in for the platform theme's colour helper (com.calverex.smart.theme.config.util.ColorUtil).
package com.calverex.smart.theme.config.util

object ColorUtil {
    /** The colour with its alpha set to the given fraction (0..1). */
    fun colorWithAlpha(color: Int, alpha: Float): Int =
        (color and 0x00FFFFFF) or ((alpha.coerceIn(0f, 1f) * 255).toInt() shl 24)

    /** The colour's alpha, 0..255. */
    fun alpha(color: Int): Int = color ushr 24
}
