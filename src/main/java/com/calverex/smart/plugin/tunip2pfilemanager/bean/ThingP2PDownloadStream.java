/*
 * Stream download request: device, album and jsonfiles, with no local path.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ThingP2PDownloadStream {
    public String deviceId;
    public String albumName;
    public String jsonfiles;
}
