package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device whose key is encrypted for another device. */
public class ThingBLEEncryptDeviceBean {
    public String deviceId;
    public String keyDeviceId;
}
