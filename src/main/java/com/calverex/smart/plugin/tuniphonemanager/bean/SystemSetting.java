package com.calverex.smart.plugin.tuniphonemanager.bean;

/** Whether the phone's Bluetooth, location and Wi-Fi are on. */
public class SystemSetting {
    public boolean bluetoothEnabled;
    public boolean locationEnabled;
    public boolean wifiEnabled;
}
