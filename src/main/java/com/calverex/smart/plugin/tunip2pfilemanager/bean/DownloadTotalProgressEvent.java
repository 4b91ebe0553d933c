/*
 * Carries overall download progress for one device, without a file name.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class DownloadTotalProgressEvent {
    public String deviceId;
    public Float progress;
}
