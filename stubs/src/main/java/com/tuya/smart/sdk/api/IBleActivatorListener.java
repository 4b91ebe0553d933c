// Stand-in for the platform SDK's single-BLE pairing listener (com.tuya.smart.sdk.api.IBleActivatorListener).
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface IBleActivatorListener {
    void onSuccess(DeviceBean deviceBean);

    void onFailure(int code, String msg, Object handle);
}
