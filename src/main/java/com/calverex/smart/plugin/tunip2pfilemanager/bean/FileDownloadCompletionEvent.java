/*
 * Event payload naming a device, a file and that file's index.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class FileDownloadCompletionEvent {
    public String deviceId;
    public String fileName;
    public Integer index;
}
