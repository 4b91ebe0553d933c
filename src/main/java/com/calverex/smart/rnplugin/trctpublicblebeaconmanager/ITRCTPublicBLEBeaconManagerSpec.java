/*
 * Declares the beacon calls a panel's JS makes: starting and stopping scans, reading the signal
 * strength, and reading or writing the fence configuration. Each of these reports through
 * callbacks.
 */
package com.calverex.smart.rnplugin.trctpublicblebeaconmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTPublicBLEBeaconManagerSpec {
    void startBLEScanBeacon(String devID, Callback success, Callback error);

    void stopBLEScanBeacon(String devID, Callback success, Callback error);

    /**
     * This call takes only a success callback.
     */
    void bluetoothCapabilityOfBLEBeacon(String devId, Callback success);

    void getCurrentBluetoothSignalRSSI(String deviceID, Callback success, Callback failure);

    void readBeaconFenceConfig(String deviceID, Callback success, Callback failure);

    void writeBeaconFenceConfig(ReadableMap configMap, Callback success, Callback failure);

    /**
     * Takes no callback, so JS gets no result from it.
     */
    void postNotifyWhenLeaveBeaconFence(ReadableMap fenceSetting);
}
