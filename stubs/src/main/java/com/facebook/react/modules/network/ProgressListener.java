// Stand-in for React Native's upload progress listener (com.facebook.react.modules.network.ProgressListener).
package com.facebook.react.modules.network;

public interface ProgressListener {
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
