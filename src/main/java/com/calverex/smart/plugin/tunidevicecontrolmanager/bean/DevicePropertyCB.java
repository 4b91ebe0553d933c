package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** Whether a device property was kept. */
public class DevicePropertyCB {
    public boolean result;
}
