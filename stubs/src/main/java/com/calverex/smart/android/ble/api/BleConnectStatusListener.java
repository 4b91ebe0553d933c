// Stand-in for the platform's BLE link status listener (com.calverex.smart.android.ble.api.BleConnectStatusListener).
package com.calverex.smart.android.ble.api;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String devId, String status);
}
