/*
 * Upload request: device, album and file path, plus extData and its declared extDataLength.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ThingP2PUploadFile {
    public String deviceId;
    public String albumName;
    public String filePath;
    public String extData;
    public Integer extDataLength;
}
