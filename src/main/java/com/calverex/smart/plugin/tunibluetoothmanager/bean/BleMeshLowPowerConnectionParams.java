package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A low-power Bluetooth mesh device to link with. */
public class BleMeshLowPowerConnectionParams {
    public String deviceId;
}
