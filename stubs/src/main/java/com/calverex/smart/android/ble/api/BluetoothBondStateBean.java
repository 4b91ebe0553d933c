// Stand-in for the platform SDK's Bluetooth bond state of a device (com.calverex.smart.android.ble.api.BluetoothBondStateBean).
package com.calverex.smart.android.ble.api;

public class BluetoothBondStateBean {
    public String bluetoothName;
    /** 2: connected. */
    public int connectState;
    public boolean pair;
    public String mac;
}
