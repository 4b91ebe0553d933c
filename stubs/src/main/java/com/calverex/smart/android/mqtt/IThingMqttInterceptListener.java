// Stand-in for the platform SDK's MQTT channel listener (com.calverex.smart.android.mqtt.IThingMqttInterceptListener).
package com.calverex.smart.android.mqtt;

public interface IThingMqttInterceptListener extends IThingMqttRetainChannelListener {
    boolean onMessageIntercept(MqttMessageBean bean);
}
