package com.calverex.smart.gallery.preview.tool.download

/**
 * What became of a picture being saved.
 */
interface IDownloadResult {
    fun onDownloadSuccess(filePah: String)

    fun onDownloadProgress(progress: Int)

    fun onDownloadFailed()
}
