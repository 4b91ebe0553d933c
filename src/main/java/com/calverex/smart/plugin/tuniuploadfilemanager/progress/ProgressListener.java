package com.calverex.smart.plugin.tuniuploadfilemanager.progress;

/**
 * How much of a request body has been sent.
 */
public interface ProgressListener {
    void onProgress(long totalBytesSent, long totalBytesExpectedToSend, boolean done);
}
