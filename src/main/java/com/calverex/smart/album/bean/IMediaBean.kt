package com.calverex.smart.album.bean

/** A row of the album grid: a day's header (type 0) or a picture or video (type 1). */
interface IMediaBean {
    fun getItemType(): Int
}
