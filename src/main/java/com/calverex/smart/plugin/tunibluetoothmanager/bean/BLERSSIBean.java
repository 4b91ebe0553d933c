package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device's Bluetooth signal (0: not linked). */
public class BLERSSIBean {
    public int signal;
}
