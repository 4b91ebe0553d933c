package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A device whose information is read again. */
public class SyncDeviceInfoParams {
    public String deviceId;
}
