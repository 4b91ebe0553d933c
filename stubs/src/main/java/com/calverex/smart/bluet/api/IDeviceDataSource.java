// Stand-in for the platform's Bluetooth device-list data (com.calverex.smart.bluet.api.IDeviceDataSource): a home and
// its devices.
package com.calverex.smart.bluet.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IDeviceDataSource {
    long getRelationId();

    List<DeviceBean> getDeviceList();
}
