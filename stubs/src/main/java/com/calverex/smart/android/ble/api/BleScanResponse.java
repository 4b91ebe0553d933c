// Stand-in for the platform SDK's BLE scan callback (com.calverex.smart.android.ble.api.BleScanResponse).
package com.calverex.smart.android.ble.api;

public interface BleScanResponse {
    void onResult(ScanDeviceBean bean);
}
