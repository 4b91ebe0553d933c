/*
 * Payload that identifies a device by its id alone.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ThingP2PDevice {
    public String deviceId;
}
