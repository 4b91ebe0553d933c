package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A device's new name. */
public class DeviceNameParams {
    public String deviceId;
    public String name;
}
