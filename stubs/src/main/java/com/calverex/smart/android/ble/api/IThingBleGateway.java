// Stand-in for the platform SDK's BLE gateway handle (com.calverex.smart.android.ble.api.IThingBleGateway):
// a sub-device belongs to a gateway through its parentId in the stand-in platform.
package com.calverex.smart.android.ble.api;

import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IThingBleGateway {
    void addDeviceToGateway(String gwId, List<String> devIds, AddGwSubDeviceListener listener);

    void removeDeviceFromGateway(String gwId, String devId, IResultCallback callback);

    void getDeviceListFromGateway(String gwId, IThingDataCallback<List<DeviceBean>> callback);
}
