// Stand-in for the platform SDK's retained MQTT channel listener (com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener).
package com.calverex.smart.android.mqtt;

public interface IThingMqttRetainChannelListener {
    void onMessageReceived(MqttMessageBean messageBean);
}
