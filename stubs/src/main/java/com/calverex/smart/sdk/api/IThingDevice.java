// Stand-in for the platform SDK's device handle (com.calverex.smart.sdk.api.IThingDevice); ThingHomeSdk
// hands out an implementation over the stand-in platform.
package com.calverex.smart.sdk.api;

public interface IThingDevice {
    /** Sends data points (a JSON object of dp id to value) to the device. */
    void publishDps(String dps, IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void registerDeviceListener(IDeviceListener listener);

    void unRegisterDeviceListener();

    void removeDevice(IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void onDestroy();
}
