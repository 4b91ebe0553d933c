/*
 * Classifies a camera message into one of the TYPE_ constants by its attachments, and detects
 * MJPEG links by file extension.
 */
package com.calverex.smart.ipc.messagecenter.utils

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean

object TypeParseUtil {

    // 视频消息类型
    const val TYPE_VIDEO = 100

    // 声音消息类型
    const val TYPE_AUDIO = 101

    // 图片消息类型
    const val TYPE_PIC = 102

    // 未知消息类型
    const val TYPE_NA = 103

    // MJEPG消息类型
    const val TYPE_MJEPG = 104

    /**
     * Any video wins over audio, and audio over pictures. Only the first video URL decides between
     * TYPE_MJEPG and TYPE_VIDEO. With no attachments the result is TYPE_NA.
     */
    fun makeMediaType(bean: CameraMessageBean): Int {
        if (bean.attachVideos != null && bean.attachVideos.isNotEmpty()) {
            if (isMTEPGMediaType(bean.attachVideos[0])) {
                return TYPE_MJEPG
            }
            return TYPE_VIDEO
        }
        if (bean.attachAudios != null && bean.attachAudios.isNotEmpty()) {
            return TYPE_AUDIO
        }
        if (bean.attachPics != null && bean.attachPics.isNotEmpty()) {
            return TYPE_PIC
        }
        return TYPE_NA
    }

    fun isMTEPGMediaType(url: String?): Boolean {
        if (url != null) {
            // Example: "a/b.MJPEG?t=1" gives "a/b.MJPEG", which matches because case is ignored.
            val path = url.split("?")[0];
            return path.endsWith(".mjpeg", true)
        }
        return false;
    }
}
