package com.calverex.smart.sim.util;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

/** A product's configuration switch for a device ("1": on), as the platform's device cache holds it. */
public class ProductConfigUtils {

    /** The value of the key in the device's product configuration, or null when the device or key is unknown. */
    public static String obtainProductConfig(String devId, String key) {
        DeviceBean device = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (device == null || device.getProductBean() == null) {
            return null;
        }
        Map<String, Object> config = device.getProductBean().getPanelConfig();
        Object value = config == null ? null : config.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
