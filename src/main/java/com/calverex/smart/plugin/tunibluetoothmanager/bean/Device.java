package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device named by the mini-app. */
public class Device {
    public String deviceId;
}
