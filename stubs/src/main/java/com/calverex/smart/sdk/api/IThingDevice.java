// Stand-in for the platform SDK's device handle (com.calverex.smart.sdk.api.IThingDevice); ThingHomeSdk
// hands out an implementation over the stand-in platform.
package com.calverex.smart.sdk.api;

public interface IThingDevice {
    /** Sends data points (a JSON object of dp id to value) to the device. */
    void publishDps(String dps, IResultCallback callback);

    /** Sends data points given by their codes (the product's schema names their ids). */
    void publishCommands(java.util.Map<String, Object> dpCodes, IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void registerDeviceListener(IDeviceListener listener);

    void unRegisterDeviceListener();

    void removeDevice(IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    /** Resets the device to its factory state: like a removed one, it leaves the home. */
    default void resetFactory(IResultCallback callback) {
        removeDevice(callback);
    }

    void onDestroy();

    /** Asks the device for the signal of its Wi-Fi; a device that can't tell answers an error. */
    default void requestWifiSignal(WifiSignalListener listener) {
        listener.onError("NOT_SUPPORTED", "no Wi-Fi signal");
    }

    // used by the React Native panel host; the stand-in device has one channel, so every mode sends the same way
    default void publishDps(String dps, com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    /** Sends data points in the given order (a JSON list of dp ids); the stand-in device takes them at once. */
    default void publishDps(String dps, String orders, IResultCallback callback) {
        publishDps(dps, callback);
    }

    /** Asks the device to report a data point (its id) again. */
    default void getDp(String dpId, IResultCallback callback) {
        getInitiativeQueryDpsInfoWithDpsArray(java.util.Collections.singletonList(Integer.valueOf(dpId)), callback);
    }

    /** Asks the device to report these data points again. */
    void getInitiativeQueryDpsInfoWithDpsArray(java.util.List<Integer> dpIds, IResultCallback callback);
}
