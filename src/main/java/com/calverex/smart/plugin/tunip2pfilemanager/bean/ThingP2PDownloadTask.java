/*
 * Identifies the device whose download task a call targets.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ThingP2PDownloadTask {
    public String deviceId;
}
