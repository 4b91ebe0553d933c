/*
 * Download request: device, album, local file path and the jsonfiles string.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ThingP2PDownloadFile {
    public String deviceId;
    public String albumName;
    public String filePath;
    public String jsonfiles;
}
