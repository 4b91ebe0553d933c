// Stand-in for the platform SDK's single-BLE pairing listener (com.calverex.smart.sdk.api.IBleActivatorListener).
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IBleActivatorListener {
    void onSuccess(DeviceBean deviceBean);

    void onFailure(int code, String msg, Object handle);
}
