/*
 * Connection request for a device; mode and timeout default to 0, not null.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ThingP2PConnectionParams {
    public String deviceId;
    public Integer mode = 0;
    public Integer timeout = 0;
}
