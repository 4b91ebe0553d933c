package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device found by the scan. */
public class ThingBLEScanDeviceEvent {
    public String deviceId;
}
