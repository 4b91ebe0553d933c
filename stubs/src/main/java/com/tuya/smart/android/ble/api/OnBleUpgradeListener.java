// Stand-in for the old-name SDK BLE firmware upgrade listener (com.tuya.smart.android.ble.api.OnBleUpgradeListener).
package com.tuya.smart.android.ble.api;

public interface OnBleUpgradeListener {
    void onUpgrade(int percent);

    void onSuccess();

    void onFail(String code, String error);
}
