package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A file to send to a device over Bluetooth. */
public class ThingBLEFileTransferParams {
    public String deviceId;
    public String filePath;
    public int fileId;
    public String fileIdentifier;
    public int fileVersion;
}
