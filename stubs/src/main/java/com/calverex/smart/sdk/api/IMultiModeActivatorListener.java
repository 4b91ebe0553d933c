// Stand-in for the platform SDK's dual-mode (BLE + Wi-Fi) pairing listener (com.calverex.smart.sdk.api.IMultiModeActivatorListener).
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IMultiModeActivatorListener {
    void onSuccess(DeviceBean deviceBean);

    void onFailure(int code, String msg, Object handle);
}
