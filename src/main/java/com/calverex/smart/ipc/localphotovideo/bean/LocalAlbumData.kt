package com.calverex.smart.ipc.localphotovideo.bean

/** The device's answer to an album query (JSON): its files. */
class LocalAlbumData {
    var items: MutableList<LocalAlbumItemBean> = ArrayList()

    /** One file of the device's album; times in seconds. */
    class LocalAlbumItemBean {
        var channel: Int = 0
        var createTime: Long = 0L
        var dir: Int = 0
        var duration: Int = 0
        var filename: String = ""
        var idx: Int = 0
        var type: Int = 0
    }
}
