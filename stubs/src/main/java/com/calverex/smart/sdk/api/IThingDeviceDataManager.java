// Stand-in for the platform SDK's device data manager (com.calverex.smart.sdk.api.IThingDeviceDataManager): the
// devices the platform stand-in knows.
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingDeviceDataManager {
    DeviceBean getDeviceBean(String devId);
}
