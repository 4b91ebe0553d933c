// Stand-in for the platform SDK's home device status listener (com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener).
package com.calverex.smart.home.sdk.api;

public interface IThingHomeDeviceStatusListener {
    void onDeviceDpUpdate(String devId, String dpStr);

    void onDeviceStatusChanged(String devId, boolean online);

    void onDeviceInfoUpdate(String devId);
}
