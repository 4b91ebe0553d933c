package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** Whether the device has the capability. */
public class ThingBLECapabilitySupportResult {
    public boolean isSupport;
}
