/*
 * Declares alarm sync, add, update, status switch, delete and device connection for a BLE device,
 * each answering through a result callback and a separate error callback. Sync, add, delete and
 * connect name the device by localId; the two update calls get only a data map.
 */
package com.calverex.smart.rnplugin.trctbletimermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTBleTimerManagerSpec {
    void syncBleAlarmList(String localId, Callback callback, Callback errorCallback);

    void addBleAlarm(String localId, ReadableMap dataMap, Callback callback, Callback errorCallback);

    void updateBleAlarm(ReadableMap dataMap, Callback callback, Callback errorCallback);

    void updateBleAlarmStatus(ReadableMap dataMap, boolean cmdOn, Callback callback, Callback errorCallback);

    void deleteBleAlarm(String localId, Callback callback, Callback errorCallback);

    void startConnectDevice(String localId, Callback callback, Callback errorCallback);
}
