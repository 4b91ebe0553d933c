package com.calverex.smart.ipc.localphotovideo.utils

import com.calverex.smart.album.extend.parseDuration

/** Helpers for the camera's own album (files kept on the device). */
class DeviceLocalAlbumTools {
    companion object {
        /** A length in milliseconds as mm:ss, or h:mm:ss from an hour up. */
        @JvmStatic
        fun parseDuration(millis: Long): String = millis.parseDuration()
    }
}
