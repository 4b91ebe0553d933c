/*
 * Saves an image fetched as pooled encoded bytes into the app's internal cache directory and
 * reports progress, success with the file path, or failure to an IDownloadResult. The image
 * pipeline drives the three overrides. Only a finished, non-null result is written: the bytes are
 * copied from the pooled buffer into memory and then written to a file named after the last path
 * segment of the URL.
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
 * 图片预存订阅类
 */
class CacheImageSubscriber : BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {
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
        // A result that is not yet final is reported as a failure, so every intermediate result
        // before the final one also triggers onDownloadFailed.
        if (!dataSource.isFinished) {
            downloadResult.onDownloadFailed()
            return
        }
        val result = dataSource.result
        // A finished but null result returns without calling any callback.
        if (result != null) {
            // The clone is a separate reference to the same buffer, so the finally block closes
            // both the clone and the original result.
            val byteBufferRef = result.clone()
            var fis: InputStream? = null
            try {
                fis =
                    PooledByteBufferInputStream(byteBufferRef.get())
                val fileName = url.substring(url.lastIndexOf(File.separator) + 1)
                val file: File? = FileUtils.createCacheFile(context, fileName)
                if (file == null) {
                    downloadResult.onDownloadFailed()
                    return
                }
                // readFromStream also closes fis. An existing cache file with the same name is
                // overwritten.
                val readByte = FileUtils.readFromStream(fis)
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
        // The data source reports progress from 0 to 1, so 0.457 becomes 45 after truncation.
        val progress = (dataSource.progress * 100).toInt()
        downloadResult.onDownloadProgress(progress)
    }

    override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
        downloadResult.onDownloadFailed()
    }
}
