package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.progress

/** Told how much of an upload's body has been written (ProgressRequestBody). */
interface ProgressRequestListener {
    fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean)
}
