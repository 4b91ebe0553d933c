/*
 * Identifies the device whose upload task a call targets.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ThingP2PUploadTask {
    public String deviceId;
}
