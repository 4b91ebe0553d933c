// Stand-in for the platform SDK's BLE Wi-Fi pairing listener (com.calverex.smart.android.ble.api.IThingBleConfigListener).
package com.calverex.smart.android.ble.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingBleConfigListener {
    void onSuccess(DeviceBean deviceBean);

    void onFail(String code, String msg, Object handle);
}
