/*
 * Java-callable form of the Int.res2String extension, taking the resource id and the context as
 * plain arguments.
 */
package com.calverex.smart.activator.ui.kit.extension

import android.content.Context

fun res2String(resId: Int, ctx: Context): String = resId.res2String(ctx)
