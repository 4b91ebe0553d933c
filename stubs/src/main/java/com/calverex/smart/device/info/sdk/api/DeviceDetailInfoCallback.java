// Stand-in for the device-info kit's result callback (com.calverex.smart.device.info.sdk.api.DeviceDetailInfoCallback).
package com.calverex.smart.device.info.sdk.api;

import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo;

public interface DeviceDetailInfoCallback {
    void onDeviceDetailInfoResult(DeviceDetailInfo info);
}
