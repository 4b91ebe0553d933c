package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A device and a way (online type) to check it is reachable by. */
public class DeviceOnline {
    public String deviceId;
    public int onlineType;
}
