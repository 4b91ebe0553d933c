package com.calverex.smart.ipc.localphotovideo.bean

/** An item of the device's local album list: a header or a media file, told apart by its type. */
interface IMediaBean {
    fun getItemType(): Int
}
