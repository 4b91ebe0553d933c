/*
 * Identifies the device whose transfer task a call targets.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ThingP2PTransferTask {
    public String deviceId;
}
