package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device whose beacon fence the mini-app listens to. */
public class BeaconFenceParams {
    public String deviceId;
}
