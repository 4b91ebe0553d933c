// Stand-in for the platform SDK's BLE Wi-Fi pairing listener (com.tuya.smart.android.ble.api.ITuyaBleConfigListener).
package com.tuya.smart.android.ble.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBleConfigListener {
    void onSuccess(DeviceBean deviceBean);

    void onFail(String code, String msg, Object handle);
}
