// Stand-in for the platform SDK's device list (com.calverex.smart.sdk.api.IThingDeviceListManager): the cached
// device, or a query of it; the platform stand-in's device plugin is one.
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingDeviceListManager {
    DeviceBean getDev(String devId);

    void queryDev(String devId, IThingDataCallback<DeviceBean> callback);
}
