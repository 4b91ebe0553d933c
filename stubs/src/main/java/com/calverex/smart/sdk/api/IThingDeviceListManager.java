// Stand-in for the platform SDK's device list manager (com.calverex.smart.sdk.api.IThingDeviceListManager):
// the cached device, or a query of it, and the data point schema of a device; the platform stand-in's device
// plugin is one.
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public interface IThingDeviceListManager {
    Map<String, SchemaBean> getDpCodeSchemaMap(String devId);

    DeviceBean getDev(String devId);

    void queryDev(String devId, IThingDataCallback<DeviceBean> callback);
}
