package com.ps.app.lib.download;

/**
 * The progress and outcome of the app's own download (a new app version).
 */
public interface DownFileCallback extends com.ps.app.main.lib.download.DownFileCallback {
}
