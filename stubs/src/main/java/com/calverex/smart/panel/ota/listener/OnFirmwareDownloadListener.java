// Stand-in for the platform's firmware download listener (com.calverex.smart.panel.ota.listener).
package com.calverex.smart.panel.ota.listener;

public interface OnFirmwareDownloadListener {
    void onDownloadProgress(int progress);

    void onDownloadFinish(String file);

    void onDownloadError(int errorCode, String msg);
}
