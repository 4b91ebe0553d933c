package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device's Bluetooth link changed. */
public class ThingBLEConnectStatusEvent {
    public String deviceId;
    public String status;
}
