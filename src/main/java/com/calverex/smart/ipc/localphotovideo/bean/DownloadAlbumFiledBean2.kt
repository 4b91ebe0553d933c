package com.calverex.smart.ipc.localphotovideo.bean

/** The file names of an album command (download or delete) sent to the camera as JSON. */
class DownloadAlbumFiledBean2(var files: MutableList<String>)
