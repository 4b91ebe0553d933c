// Stand-in for the old-name SDK device plugin (com.tuya.smart.interior.api.ITuyaDevicePlugin): the platform
// stand-in's devices and products under their old names.
package com.tuya.smart.interior.api;

import com.calverex.smart.home.sdk.StandInPlatform;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;

public class ITuyaDevicePlugin {
    public ITuyaDevicePlugin getTuyaSmartDeviceInstance() {
        return this;
    }

    public DeviceBean getDev(String devId) {
        com.calverex.smart.sdk.bean.DeviceBean d = StandInPlatform.device(devId);
        return d == null ? null : new DeviceBean(d);
    }

    /** A product of the seed; null for an unknown one. */
    public ProductBean getProductBean(String productId) {
        return StandInPlatform.product(productId) == null ? null : new ProductBean(productId);
    }

    /** The seed's products have no standard (code-mapped) configuration. */
    public ProductStandardConfig getStandardProductConfig(String productId) {
        return null;
    }

    /** The product references of the user's homes: one for each product their devices are of. */
    public HashMap<String, ProductRefBean> getProductRefList() {
        HashMap<String, ProductRefBean> refs = new HashMap<>();
        for (long homeId : StandInPlatform.homeIds()) {
            for (com.calverex.smart.sdk.bean.DeviceBean d : StandInPlatform.homeDevices(homeId)) {
                if (d.getProductId() != null) refs.put(d.getProductId(), new ProductRefBean());
            }
        }
        return refs;
    }

    public ITuyaDevice newDeviceInstance(String devId) {
        return TuyaHomeSdk.newDeviceInstance(devId);
    }
}
