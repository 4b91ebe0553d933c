// Stand-in for the platform's BLE raw data listener (com.calverex.smart.android.ble.api.OnBleDataTransferListener).
package com.calverex.smart.android.ble.api;

public interface OnBleDataTransferListener {
    void onReceive(byte[] bytes);
}
