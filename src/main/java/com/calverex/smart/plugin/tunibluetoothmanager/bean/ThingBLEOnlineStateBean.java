package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** Whether a device is linked over Bluetooth. */
public class ThingBLEOnlineStateBean {
    public boolean isOnline;
}
