// Stand-in for the platform's Bluetooth combine-service listener (com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener):
// told the device list of the current home.
package com.calverex.smart.bluet.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface ThingCombineDeviceUpdateListener {
    void onFamilyDeviceListUpdate(long homeId, List<DeviceBean> devList);

    /** A listener that keeps no home state has nothing to do on a refresh. */
    default void onHomeRefresh() {
    }

    void onDeviceAdd(DeviceBean deviceBean);

    void onDeviceDelete(String devId);
}
