package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device and a Bluetooth capability (bit). */
public class ThingBLECapabilitySupportParams {
    public String deviceId;
    public int capability;
}
