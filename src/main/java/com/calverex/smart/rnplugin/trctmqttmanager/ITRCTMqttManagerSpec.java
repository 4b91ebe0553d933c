package com.calverex.smart.rnplugin.trctmqttmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module, and the event it gets back.
 */
public interface ITRCTMqttManagerSpec {
    void sendMqttData(int protocol, ReadableMap data, Callback success, Callback failure);

    void sendMqttDataWithDevId(String devId, int protocol, ReadableMap data, Callback success, Callback failure);

    void receiverMqttData(int protocol);

    void receiverMqttDataWithDevId(String devId, int protocol);

    void subscribeTopic(String topic, Callback successCallback, Callback errorCallback);

    void unSubscribeTopic(String topic, Callback successCallback, Callback errorCallback);

    void receiveMqttData(ReadableMap readableMap);
}
