// Stand-in for the device-info kit's manager type (com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager).
package com.calverex.smart.device.info.sdk.api;

public interface IDeviceDetailInfoManager {
    void getDeviceDetailInfo(String devId, DeviceDetailInfoCallback callback);

    void onDestroy();
}
