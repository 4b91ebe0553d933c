package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** The phone left a device's beacon fence: the device and the text shown. */
public class LeaveBeaconFenceEvent {
    public String deviceId;
    public String text;
}
