package com.calverex.smart.thingsmart_videocutter.bean

/** The part of the video kept, in ms from its start. */
class ClipInfo(var startClipMillSec: Long, var endClipMillSec: Long)
