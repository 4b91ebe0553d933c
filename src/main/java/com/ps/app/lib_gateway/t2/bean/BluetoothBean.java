package com.ps.app.lib_gateway.t2.bean;

/**
 * A Bluetooth device found by the T2 gateway search: the same as the T1 gateway's.
 */
public class BluetoothBean extends com.ps.app.lib_gateway.t1.bean.BluetoothBean {
}
