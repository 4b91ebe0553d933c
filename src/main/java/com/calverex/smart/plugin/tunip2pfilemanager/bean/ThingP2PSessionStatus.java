/*
 * Pairs a device id with its session status code.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ThingP2PSessionStatus {
    public String deviceId;
    public Integer status;
}
