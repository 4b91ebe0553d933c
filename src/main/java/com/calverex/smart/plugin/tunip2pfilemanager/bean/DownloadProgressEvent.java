/*
 * Carries download progress for one device, keyed by file name.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class DownloadProgressEvent {
    public String deviceId;
    public String fileName;
    public Float progress;
}
