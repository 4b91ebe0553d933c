package com.calverex.smart.activator.ui.kit.utils;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The pairing pages' look-ups in the platform's device store.
 */
public class SDKOperateManager {
    public static DeviceBean getDeviceBean(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    }
}
