package com.calverex.smart.activator.ui.kit.theme

import android.content.Context
import com.calverex.smart.theme.ThingTheme

/**
 * The pairing pages' colours: level 0 is the page background, 1 to 9 the grey scale drawn on it
 * (1 main text, 4 hints, 6 icons, 7 lines).
 */
fun Context.getActivatorColor(level: Int = 0): Int = when (level) {
    0 -> ThingTheme.getB6()
    1 -> ThingTheme.B4().n1
    2 -> ThingTheme.B4().n2
    3 -> ThingTheme.B4().n3
    4 -> ThingTheme.B4().n4
    5 -> ThingTheme.B4().n5
    6 -> ThingTheme.B4().n6
    7 -> ThingTheme.B4().n7
    8 -> ThingTheme.B4().n8
    else -> ThingTheme.B4().n9
}

/** Whether the page background is dark, so the status bar takes light icons. */
fun Context.isDarkActivatorColor(): Boolean = ThingTheme.isDarkColor(getActivatorColor())
