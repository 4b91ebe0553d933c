package com.calverex.smart.activator.ui.kit.theme

import android.content.Context

/**
 * Java-friendly forms of the Context colour extensions, keeping level 0 as the default.
 */
fun getActivatorColor(context: Context, level: Int = 0): Int = context.getActivatorColor(level)

fun isDarkActivatorColor(context: Context): Boolean = context.isDarkActivatorColor()
