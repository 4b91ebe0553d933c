package com.calverex.smart.ipc.messagecenter.bean

/** One frame of a message's MJPEG clip, saved as a picture: its place in the clip and its file. */
data class MJPEGInfoItemBean(val index: Int, val filePath: String)
