package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device whose Bluetooth link ends. */
public class BluetoothDisconnectReq {
    public String devId;
    public Integer connectType;
}
