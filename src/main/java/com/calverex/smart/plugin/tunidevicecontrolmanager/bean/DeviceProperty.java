package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A property to keep on a device. */
public class DeviceProperty {
    public String deviceId;
    public String code;
    public Object value;
}
