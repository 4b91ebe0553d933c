package com.ps.app.main.lib.download;

/**
 * A finished download: where it came from and the file it was saved to.
 */
public class DownloadInfo {
    private final String url;
    private final String savepath;
    private final long total;

    public DownloadInfo(String url, String savepath, long total) {
        this.url = url;
        this.savepath = savepath;
        this.total = total;
    }

    public String getUrl() { return url; }
    public String getSavepath() { return savepath; }
    public long getTotal() { return total; }
}
