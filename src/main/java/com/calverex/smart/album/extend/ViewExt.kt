package com.calverex.smart.album.extend

import android.content.Context
import android.util.TypedValue
import android.view.View
import java.util.Locale

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** The value the current theme gives the attribute. */
fun Context.getTypedValueByAttribute(attr: Int): TypedValue {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return value
}

/** A length in milliseconds as mm:ss, or h:mm:ss from an hour up; none is 00:00. */
fun Long?.parseDuration(): String {
    val seconds = (this ?: 0L) / 1000
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
    else String.format(Locale.US, "%02d:%02d", m, s)
}
