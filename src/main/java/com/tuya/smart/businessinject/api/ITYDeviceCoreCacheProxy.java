/*
 * Devices and products are keyed by String id and groups by long id. The getters hand back beans
 * or handles, while removal and dismissal report through a callback.
 */
package com.tuya.smart.businessinject.api;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;
import java.util.List;

/**
 * The SDK's device, group and product caches and handles, for the business modules.
 */
public interface ITYDeviceCoreCacheProxy {
    DeviceBean getDeviceBean(String devId);

    /**
     * Returns nothing; the outcome of the removal is reported only through the IResultCallback.
     */
    void removeDevice(String devId, IResultCallback callback);

    GroupBean getGroupBean(long groupId);

    void dismissGroup(long groupId, IResultCallback callback);

    /**
     * Lists the group's devices as DeviceBean, the same bean getDeviceBean returns for one id.
     */
    List<DeviceBean> getGroupDeviceList(long groupId);

    ProductBean getProductBean(String productId);

    ProductStandardConfig getStandardProductConfig(String productId);

    HashMap<String, ProductRefBean> getProductRefList();

    ITuyaDevice getTuyaDevice(String devId);

    ITuyaGroup getTuyaGroup(long groupId);

    /**
     * Both device factories share the return type ITuyaBlueMeshDevice, so a returned handle does
     * not show which factory made it.
     */
    ITuyaBlueMeshDevice newSigMeshDeviceInstance(String devId);

    ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String devId);

    ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId);

    ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId);

    ISigMeshManager getSigMeshInstance();
}
