// Stand-in for the platform SDK's BLE signal answer (com.calverex.smart.android.ble.api.BleRssiListener).
package com.calverex.smart.android.ble.api;

public interface BleRssiListener {
    void onResult(boolean state, int rssi);
}
