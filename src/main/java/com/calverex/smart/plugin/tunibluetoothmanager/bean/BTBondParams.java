package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A classic Bluetooth device to bond with (or forget), by MAC. */
public class BTBondParams {
    public String mac;
}
