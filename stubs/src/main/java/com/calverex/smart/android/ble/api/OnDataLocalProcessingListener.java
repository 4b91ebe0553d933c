// Stand-in for the BLE SDK's hook for data a device's app handles itself
// (com.calverex.smart.android.ble.api.OnDataLocalProcessingListener).
package com.calverex.smart.android.ble.api;

public interface OnDataLocalProcessingListener {
    boolean isBigDataLocalProcess(String devId);

    String filterLocalProcessingData(String devId, String data);
}
