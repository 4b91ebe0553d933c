// Stand-in for the platform SDK's device/home cache (com.calverex.smart.home.sdk.api.IThingHomeDataManager).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IThingHomeDataManager {
    DeviceBean getDeviceBean(String devId);

    List<DeviceBean> getHomeDeviceList(long homeId);

    HomeBean getHomeBean(long homeId);

    /** A product of the seed (any version), or null. */
    default com.calverex.smart.sdk.bean.ProductBean getProductBeanByVer(String productId, String productVer) {
        return com.calverex.smart.home.sdk.StandInPlatform.product(productId) == null ? null : new com.calverex.smart.sdk.bean.ProductBean(productId);
    }
}
