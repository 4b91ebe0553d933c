package com.calverex.smart.device.info.sdk;

import com.calverex.smart.device.info.sdk.api.DeviceDetailInfoCallback;
import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;

/**
 * The device info kit's manager: each request is worked out by a DeviceDetailInfoModel of the device (its cloud
 * info, its Wi-Fi signal and how a BLE device is reached); nothing more is told once the manager is destroyed.
 */
public class DeviceDetailInfoManager implements IDeviceDetailInfoManager {
    private DeviceDetailInfoModel model;
    private volatile boolean destroyed;

    @Override
    public void getDeviceDetailInfo(String devId, DeviceDetailInfoCallback callback) {
        if (destroyed) {
            return;
        }
        if (model != null) {
            model.onDestroy();
        }
        model = new DeviceDetailInfoModel(devId);
        model.getDeviceDetailInfo(devId, info -> {
            if (!destroyed) {
                callback.onDeviceDetailInfoResult(info);
            }
        });
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (model != null) {
            model.onDestroy();
        }
    }
}
