package com.calverex.smart.scene.business.extensions

import android.content.Context

/** Times of an effective period ("HH:mm"). */
object TimeTransferUtils {
    /** "13:05" as "1:05 PM". */
    fun twentyfourTo12(time: String): String {
        val (h, m) = time.split(":").map { it.toInt() }
        val h12 = if (h % 12 == 0) 12 else h % 12
        return String.format("%d:%02d %s", h12, m, if (h < 12) "AM" else "PM")
    }

    /** "Next day" when the period ends at or before its start, else nothing. */
    fun judgeDay(context: Context, start: String, end: String): String =
        if (end <= start) context.getString(R.string.scene_next_day) else ""
}
