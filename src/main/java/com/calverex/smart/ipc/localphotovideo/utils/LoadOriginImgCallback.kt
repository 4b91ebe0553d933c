package com.calverex.smart.ipc.localphotovideo.utils

/** The steps of showing an album file: its download from the device and the pictures shown. */
interface LoadOriginImgCallback {
    fun onDownloadStart()
    fun onLoading(percent: Int)
    fun onDownloadFailed(errMsg: String)
    fun onDownloadSuc()
    fun onThumbnailShow(isSuc: Boolean)
    fun onOriginShow(isSuc: Boolean)
}
