// Stand-in for the platform device plugin (com.calverex.smart.interior.api.IThingDevicePlugin): product panel info of the products the platform stand-in knows.
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;

public class IThingDevicePlugin {
    public IThingDevicePlugin getThingSmartDeviceInstance() {
        return this;
    }

    /** The panel info of a product of the seed; null for an unknown product. */
    public ProductPanelInfoBean getDeviceProductPanelInfoBeanByVer(String productId, String productVer) {
        return StandInPlatform.product(productId) == null ? null : new ProductPanelInfoBean();
    }

    public ProductPanelInfoBean getDeviceProductPanelInfoBeanLocalByVer(String productId, String productVer) {
        return getDeviceProductPanelInfoBeanByVer(productId, productVer);
    }

    public void getProductPanelInfoBean(String productId, String productVer, IThingDataCallback<ProductPanelInfoBean> callback) {
        ProductPanelInfoBean info = getDeviceProductPanelInfoBeanByVer(productId, productVer);
        StandInPlatform.post(() -> {
            if (info != null) callback.onSuccess(info);
            else callback.onError("PRODUCT_NOT_EXIST", "unknown product " + productId);
        });
    }

    public ProductBean getProductBeanByVer(String productId, String productVer) {
        return new ProductBean(productId);
    }

    /** The device cache: the platform stand-in's devices. */
    public DevListCache getDevListCacheManager() {
        return new DevListCache();
    }

    public static class DevListCache {
        public com.calverex.smart.sdk.bean.DeviceBean getDev(String devId) {
            return StandInPlatform.device(devId);
        }
    }
}
