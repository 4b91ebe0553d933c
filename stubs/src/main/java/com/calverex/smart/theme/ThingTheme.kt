// Stand-in for the platform theme (com.calverex.smart.theme.ThingTheme): the app's colour tokens (B = grey
// scales of the background and text, M = marks: m2 error red, m4 accent blue) and resource look-ups.
package com.calverex.smart.theme

import android.content.Context
import androidx.core.content.ContextCompat

object ThingTheme {
    /** One grey scale: n2 main text, n6 secondary text, n7 lines and tracks, n9 disabled fills, n8 the dim behind a sheet. */
    class Scale(val n2: Int, val n6: Int, val n7: Int, val n9: Int, val n8: Int = 0x66000000) {
        /** The scale's text colours as a palette of nine steps (n1 the main text). */
        fun N8(): Palette = Palette(n2, n2, n6, n6, n6, n6, n7, n7, n9)
    }

    private val b1 = Scale(0xFF222222.toInt(), 0xFF888888.toInt(), 0xFFE5E5E5.toInt(), 0xFFF5F5F5.toInt())
    private val b3 = Scale(0xFF333333.toInt(), 0xFF999999.toInt(), 0xFFDDDDDD.toInt(), 0xFFEEEEEE.toInt())

    val m2: Int = 0xFFE0433D.toInt()
    val m4: Int = 0xFF1677FF.toInt()

    /** The page background colour. */
    fun getB6(): Int = 0xFFFFFFFF.toInt()

    /** Whether a colour is dark (its luminance below the middle), so light text goes on it. */
    fun isDarkColor(color: Int): Boolean = androidx.core.graphics.ColorUtils.calculateLuminance(color) < 0.5

    /** A grey that stands out on the given colour: a light grey on a dark colour, a dark one on a light colour. */
    fun greyColor(color: Int): Int = if (isDarkColor(color)) 0xFFDDDDDD.toInt() else 0xFF888888.toInt()

    /** A full grey scale, n1 darkest text to n9 lightest fill. */
    class Palette(val n1: Int, val n2: Int, val n3: Int, val n4: Int, val n5: Int, val n6: Int, val n7: Int, val n8: Int, val n9: Int)

    private val b4 = Palette(0xFF111111.toInt(), 0xFF333333.toInt(), 0xFF555555.toInt(), 0xFF999999.toInt(), 0xFFAAAAAA.toInt(),
        0xFF777777.toInt(), 0xFFDDDDDD.toInt(), 0xFFEEEEEE.toInt(), 0xFFF7F7F7.toInt())

    /** The card background's scale. */
    fun B4(): Palette = b4

    private val m1 = Palette(m4, 0xFF4A94FF.toInt(), 0xFF7DB2FF.toInt(), 0xFFA9C9FF.toInt(), 0xFFC6DBFF.toInt(),
        0xFFD9E7FF.toInt(), 0xFFE6EFFF.toInt(), 0xFFF0F6FF.toInt(), 0xFFF7FAFF.toInt())

    /** The accent's scale, n1 the accent itself. */
    fun M1(): Palette = m1

    fun B1(): Scale = b1
    fun B3(): Scale = b3

    fun getColor(context: Context, resId: Int): Int = ContextCompat.getColor(context, resId)

    fun getDimen(context: Context, resId: Int): Float = context.resources.getDimension(resId)

    /** 1: dark, 2: light, 3: as the system; the app follows the system's day/night mode. */
    fun getAppUiMode(): Int = 3
}
