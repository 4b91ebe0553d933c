package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** How a device is reachable: 0 not at all, 1 over the cloud (Wi-Fi), 4 over a Bluetooth link. */
public class DeviceOnlineTypeResponse {
    public int onlineType;
}
