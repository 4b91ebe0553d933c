// Stand-in for the platform SDK's home status listener (com.calverex.smart.home.sdk.api.IThingHomeStatusListener):
// told when a device leaves the home.
package com.calverex.smart.home.sdk.api;

public interface IThingHomeStatusListener {
    void onDeviceRemoved(String devId);
}
