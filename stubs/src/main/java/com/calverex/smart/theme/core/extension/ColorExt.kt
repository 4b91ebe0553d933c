// Stand-in for the platform theme's colour extension (com.calverex.smart.theme.core.extension).
package com.calverex.smart.theme.core.extension

import com.calverex.smart.theme.config.util.ColorUtil

fun Int.asColorWithAlpha(alpha: Float): Int = ColorUtil.colorWithAlpha(this, alpha)
