// Stand-in for the platform SDK's device list manager (com.calverex.smart.sdk.api.IThingDeviceListManager):
// the data point schema of a device.
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.bean.SchemaBean;

import java.util.Map;

public interface IThingDeviceListManager {
    Map<String, SchemaBean> getDpCodeSchemaMap(String devId);
}
