package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device's classic Bluetooth state. */
public class BTDeviceInfoResponse {
    public String deviceName;
    public boolean isConnected;
    public boolean isBond;
    public String mac;
}
