package com.calverex.smart.interior.home;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of home, device and product data; clearHomeCache empties what getHomeListLocalCache
 * returns.
 */
public interface IThingHomeDataLocalCache {


    /**
     * Save home device to local cache
     * @param homeId homeid
     * @param devListBean device data bean
     * @param productBean product data bean
     */
    void saveHomeDevToLocalCache(long homeId, DeviceRespBean devListBean, ProductBean productBean);

    /**
     * Get home data list from cache
     */
    List<HomeBean> getHomeListLocalCache();

    /**
     * clear cache
     */
    void clearHomeCache();

    /**
     * get product ref list
     */
    @Deprecated
    void getProductRefList(ArrayList<String> productKeyList, long homeId, IThingDataCallback<ArrayList<ProductRefBean>> callback);
    /**
     * get standard product config list
     */
    @Deprecated
    void getStandardProductConfigList(long homeId, IThingDataCallback<ArrayList<ProductStandardConfig>> callback);
}
