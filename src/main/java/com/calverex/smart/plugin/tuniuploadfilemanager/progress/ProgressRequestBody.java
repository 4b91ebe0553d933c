/*
 * Wraps another request body and keeps its type and length. It writes that body through a counting
 * sink, which tells the listener the running byte total after each chunk reaches the real sink.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request body that tells its listener the bytes sent as it is written.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once per write. If the wrapped body reports -1 (unknown), done never
        // becomes true.
        long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long sent;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                sent += byteCount;
                // Example: a 1000-byte body written in chunks of 600 and 400 reports (600, 1000,
                // false) and then (1000, 1000, true).
                listener.onProgress(sent, total, sent == total);
            }
        });
        body.writeTo(counting);
        // The flush pushes bytes still held in the counting buffer through to the real sink, so
        // the final progress call happens.
        counting.flush();
    }
}
