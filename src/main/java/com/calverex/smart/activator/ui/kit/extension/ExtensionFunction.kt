/*
 * Resolves string resource IDs and converts dp to whole pixels by display density, dropping
 * fractions.
 */
package com.calverex.smart.activator.ui.kit.extension

import android.content.Context

fun Int.res2String(ctx: Context) = ctx.resources.getString(this)

fun Float.dp2px(ctx: Context) =
    (ctx.resources.displayMetrics.density * this).toInt()

fun Int.dp2px(ctx: Context) =
    (ctx.resources.displayMetrics.density * this).toInt()
