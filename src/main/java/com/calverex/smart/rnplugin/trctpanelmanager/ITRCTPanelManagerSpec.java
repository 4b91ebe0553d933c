/*
 * Declares the methods a panel's JS calls on the panel manager. Every method returns void, so
 * results reach JS only through the callbacks passed in. Most calls take a success and an error
 * callback. React Native lets a Callback be invoked at most once, so an implementation must call
 * exactly one callback of each pair, and only once. Methods without a callback, such as the gotoX
 * calls, give JS no result. The long run of methods that take only a ReadableMap body carries data
 * and sends nothing back.
 */
package com.calverex.smart.rnplugin.trctpanelmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on the panel manager (TYRCTPanelManager).
 */
public interface ITRCTPanelManagerSpec {
    void getPanelInfo(Callback callback);

    /**
     * Takes a map of parameters and reports through a success or an error callback, the same shape
     * used by the other dp read and write calls below.
     */
    void getDpDataFromDevice(ReadableMap param, Callback successCallback, Callback errorCallback);

    void getDpsWithDevId(String devId, ReadableArray dps, Callback successCallback, Callback errorCallback);

    /**
     * putDpData, putMqttDpData and putLocalDpData share one signature, so only their names tell
     * the channels apart.
     */
    void putDpData(ReadableMap param, Callback successCallback, Callback errorCallback);

    void getPanelNetType(ReadableMap readableMap, Callback successCallback);

    void putMqttDpData(ReadableMap param, Callback successCallback, Callback errorCallback);

    void putLocalDpData(ReadableMap param, Callback successCallback, Callback errorCallback);

    void calculateWhiteModeColor(ReadableMap param, Callback callback);

    void getDevInfo(ReadableMap array, Callback callback);

    void getDevProperty(Callback successCallback, Callback errorCallback);

    void gotoDeviceWifiNetworkMonitor();

    void deleteDeviceInfo(Callback successCallback, Callback errorCallback);

    /**
     * Takes only an error callback, so a successful call gets no reply through this method.
     */
    void getDpDataFromMeshDevice(ReadableMap param, Callback errorCallback);

    void getMeshDeviceInfoByNodeId(ReadableMap param, Callback successCallback, Callback errorCallback);

    void gotoBlePermissions();

    void getBleManagerState(Callback callback);

    /**
     * The property code and its value are plain strings, so any conversion to other types happens
     * in the implementation.
     */
    void setDevProperty(String code, String value, Callback successCallback, Callback errorCallback);

    void apiRequest(ReadableMap params, Callback successCallback, Callback errorCallback);

    void getSubDeviceList(ReadableMap params, Callback successCallback, Callback errorCallback);

    void getRoomsInCurrentHome(Callback successCallback, Callback failCallback);

    void addDeviceToRoom(String roomId, String devId, Callback successCallback, Callback failCallback);

    void removeSubDevice(ReadableMap params, Callback sucCallback, Callback failCallback);

    void renameSubDeviceName(ReadableMap params, Callback sucCallback, Callback failCallback);

    void apiRNRequest(ReadableMap params, Callback successCallback, Callback errorCallback);

    void showDeviceMenu();

    void goToAlarmListActivity(ReadableArray dps);

    void gotoDpAlarm(ReadableMap param);

    void evilTransform(ReadableArray list, Callback callback);

    void calculationDistance(ReadableMap param, Callback callback);

    void updateLocation(ReadableMap params, Callback callback);

    void requirePreciseLocation(ReadableMap params, Callback successCallback, Callback errorCallback);

    void gcj02ToWgs84Location(ReadableMap param, Callback callback);

    /**
     * startListening and stopListening form a pair, and so do startConnectMqtt and stopConnectMqtt
     * further down.
     */
    void startListening();

    void stopListening();

    void getBleRssi(Callback callback);

    void getDeviceList(Callback successCallback, Callback errCallback);

    /**
     * Both aes128 calls take the input string and only a success callback, so a failure has no
     * callback of its own.
     */
    void aes128EncryptedStringWithPassword(String pwd, Callback sucCallback);

    void aes128DecryptedStringWithPassword(String pwd, Callback sucCallback);

    void postBleChannelCommand(String map, Callback sucCallback, Callback failCallback);

    /**
     * stopActiveSubDeviceWithGwId takes the same gateway id as this call and has no callbacks.
     */
    void activeSubDeviceWithGwId(String gwId, Callback success, Callback fail);

    void stopActiveSubDeviceWithGwId(String gwId);

    void pushToNextPageWithDeviceId(String deviceId);

    void activatorDidReceiveDevice(ReadableMap body);

    void getPlayStatus(ReadableMap map, Callback success, Callback fail);

    void speakerMqttEventData(ReadableMap body);

    void startConnectMqtt();

    void stopConnectMqtt();

    /**
     * From here to linkageTimeUpdate, every method takes one ReadableMap body and returns nothing.
     */
    void subDevAddOrRemove(ReadableMap body);

    void subDevDpDataChange(ReadableMap body);

    void subDevInfoUpdate(ReadableMap body);

    void wifiSubDevDpDataChange(ReadableMap body);

    void dpsWithTimeChange(ReadableMap body);

    void deviceChanged(ReadableMap body);

    void deviceLocalStateChange(ReadableMap body);

    void deviceStateChange(ReadableMap body);

    void dpDataChange(ReadableMap body);

    void bluetoothChange(ReadableMap body);

    void linkageTimeUpdate(ReadableMap body);

    /**
     * Takes only the gateway id and returns no result.
     */
    void registerGateWay(String gwId);

    void putCustomOrderDpData(ReadableMap param, Callback successCallback, Callback errorCallback);

    /**
     * The capability is passed as an int, and the one callback receives the answer.
     */
    void bluetoothCapabilityIsSupport(int capability, Callback callback);
}
