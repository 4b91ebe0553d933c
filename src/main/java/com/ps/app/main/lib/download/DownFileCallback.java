package com.ps.app.main.lib.download;

/**
 * The progress and outcome of one file download, called on the main thread.
 */
public interface DownFileCallback {
    void onProgress(long current, long total);

    void onSuccess(DownloadInfo downloadInfo);

    void onFail(String message);
}
