package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** Raw data (hex) to or from a device over Bluetooth. */
public class ThingBLETransparentDataBean {
    public String deviceId;
    public String data;
}
