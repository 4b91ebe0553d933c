package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** How far a file sent to a device has gone. */
public class FileTransferProgressResult {
    public String deviceId;
    public String filePath;
    public int fileId;
    public String fileIdentifier;
    public int fileVersion;
    public int progress;
}
