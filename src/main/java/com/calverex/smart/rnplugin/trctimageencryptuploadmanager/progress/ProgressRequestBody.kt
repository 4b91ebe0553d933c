/*
 * Wraps another request body and reports upload progress while OkHttp writes it. writeTo passes
 * the wrapped body's bytes through a counting sink. Each chunk forwarded downstream calls the
 * listener with the running total, the content length and whether the two are equal.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.progress

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

/**
 * Description: 监听上传进度的请求体
 */
class ProgressRequestBody(
    private val requestBody: RequestBody,
    private val progressListener: ProgressRequestListener
) : RequestBody() {
    private var mContentLength = 0L

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun contentLength(): Long {
        // Zero means the length has not been read yet, so a body whose length is 0 is asked again
        // on every call.
        if (mContentLength == 0L) {
            mContentLength = requestBody.contentLength()
        }
        return mContentLength
    }

    override fun writeTo(sink: BufferedSink) {
        // The flush below pushes any bytes left in this buffer through to sink, which fires the
        // last progress call.
        val bufferedSink = outputStreamSink(sink).buffer()
        // 写入
        requestBody.writeTo(bufferedSink)
        // 刷新
        bufferedSink.flush()
    }

    private fun outputStreamSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            // 当前写入字节数
            var bytesWritten = 0L

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                val contentLength = contentLength()
                bytesWritten += byteCount
                progressListener.onRequestProgress(bytesWritten, contentLength(), bytesWritten == contentLength)
            }
        }
    }
}
