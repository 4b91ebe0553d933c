/*
 * Saves a fetched image into the app-specific external Pictures directory and reports progress,
 * success with the file path, or failure to an IDownloadResult. It follows the same flow as the
 * cache variant; only the target directory differs. On a finished result the pooled bytes are read
 * fully into memory, written to a file named after the URL's last path segment, and the buffer
 * references are released in finally.
 */
package com.calverex.smart.gallery.preview.tool.download

import android.content.Context
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.calverex.smart.gallery.preview.tool.util.FileUtils
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * 图片下载订阅类
 */
class DownloadPictureSubscriber : BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {
    private var url: String
    private var context: Context
    private var downloadResult: IDownloadResult

    constructor(
        downloadResult: IDownloadResult,
        url: String,
        context: Context
    ) {
        this.downloadResult = downloadResult
        this.url = url
        this.context = context
    }

    override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
        // Any result that is not yet final counts as a failure, so a source that sends
        // intermediate results reports a failure before the final one.
        if (!dataSource.isFinished) {
            downloadResult.onDownloadFailed()
            return
        }
        val result = dataSource.result
        // A finished result that is null ends without calling success or failure.
        if (result != null) {
            // The cloned reference keeps the buffer alive while it is read; both it and the
            // original are closed in finally, even when a callback returns early.
            val byteBufferRef = result.clone()
            var fis: InputStream? = null
            try {
                val buffer = byteBufferRef.get()
                fis =
                    PooledByteBufferInputStream(buffer)
                val fileName = url.substring(url.lastIndexOf(File.separator) + 1)
                // createNewFile returns null for an empty name, so a URL ending in "/" is reported
                // as a failure. An existing file with that name is reused and overwritten.
                val file: File? = FileUtils.createNewFile(context, fileName)
                if (file == null) {
                    downloadResult.onDownloadFailed()
                    return
                }
                val readByte: ByteArray = FileUtils.readFromStream(fis)
                FileUtils.writeToStream(file.toString(), readByte)
                downloadResult.onDownloadSuccess(file.toString())
            } catch (e: IOException) {
                downloadResult.onDownloadFailed()
                e.printStackTrace()
            } finally {
                result?.close()
                byteBufferRef?.close()
            }
        }
    }

    override fun onProgressUpdate(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
        // Progress from 0 to 1 becomes a truncated percentage, so 0.999 gives 99.
        val progress = (dataSource.progress * 100).toInt()
        downloadResult.onDownloadProgress(progress)
    }

    override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
        downloadResult.onDownloadFailed()
    }

}
