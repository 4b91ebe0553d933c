package com.calverex.smart.thingsmart_videocutter.bean

/** The video being cut: its file, length and the thumbnails of its strip (one every [thumbGap] ms). */
class VideoInfo(val mMediaPath: String, val duration: Long, val thumbCount: Int, val thumbGap: Long)
