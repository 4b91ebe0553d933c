package com.calverex.smart.optimus.sweeper.api;

import com.calverex.smart.optimus.sweeper.api.enums.SweeperFileDownloadEnum;

/**
 * Listener of the sweeper file download (SweeperFileDownload): a file's end state or its progress.
 */
public interface ISweeperFileDownloadListener {
    void onResultStatus(String type, SweeperFileDownloadEnum status);

    void onProgress(String type, int rate);
}
