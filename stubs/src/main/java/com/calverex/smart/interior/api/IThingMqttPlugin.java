// Stand-in for the platform SDK's MQTT plugin (com.calverex.smart.interior.api.IThingMqttPlugin): the MQTT
// server connection on which a panel subscribes to topics.
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingMqttPlugin {
    MqttServer getMqttServerInstance();

    interface MqttServer {
        void subscribe(String topic, IResultCallback callback);

        void unSubscribe(String topic, IResultCallback callback);
    }
}
