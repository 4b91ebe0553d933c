package com.ps.app.lib.download;

import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.download.StorageUtils;

/**
 * Downloads one url (set by downloadPath) into a folder of the given name in the app cache.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private String url;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public DownloadManager downloadPath(String url) {
        this.url = url;
        return this;
    }

    public void download(String name, DownFileCallback callback) {
        java.io.File dir = new java.io.File(StorageUtils.getCacheDirectory(BaseApplication.getInstance()), name);
        com.ps.app.main.lib.download.DownloadManager.getInstance().downloadPath(dir.getAbsolutePath()).download(url, null, callback);
    }
}
