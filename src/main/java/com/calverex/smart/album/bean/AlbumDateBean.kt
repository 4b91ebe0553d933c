package com.calverex.smart.album.bean

/** The header over one day's files in the album grid. */
class AlbumDateBean(val date: String) : IMediaBean {
    override fun getItemType(): Int = 0
}
