package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A device that left the home. */
public class OnDeviceRemovedBody {
    public String deviceId;
}
