/*
 * Callbacks for one download: progress in percent, an error with its code and text, or the saved
 * file's path.
 */
package com.calverex.utilscore.filedownloader;

/**
 * A file download's events.
 */
public class Downloader {
    public interface OnDownloaderListener {
        void onDownloadProgress(int progress);

        void onDownloadError(int errorCode, String error);

        void onDownloadFinish(String path);
    }
}
