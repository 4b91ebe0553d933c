package com.calverex.smart.device.info.sdk;

import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;

/**
 * Entry of the device info kit.
 */
public class ThingDeviceInfoKit {

    public static IDeviceDetailInfoManager getNewDeviceDetailInfoManager() {
        return new DeviceDetailInfoManager();
    }
}
