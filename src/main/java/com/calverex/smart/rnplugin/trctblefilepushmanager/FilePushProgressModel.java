package com.calverex.smart.rnplugin.trctblefilepushmanager;

/**
 * How far a file push to a BLE device has got, in percent.
 */
public class FilePushProgressModel {
    public int progress;
    public int fileId;
    public String fileIdentifier;
    public int fileVersion;
    public String devId;
}
