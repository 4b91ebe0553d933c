package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A scan for devices to pair: how long (ms) and of which kind. */
public class ThingBLEScanParams {
    public int interval;
    public String scanType;
}
