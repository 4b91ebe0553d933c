package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device to link with over Bluetooth: source, timeout (ms) and link kind. */
public class BluetoothConnectReq {
    public String devId;
    public Integer souceType;
    public Integer timeoutMillis;
    public Integer connectType;
}
