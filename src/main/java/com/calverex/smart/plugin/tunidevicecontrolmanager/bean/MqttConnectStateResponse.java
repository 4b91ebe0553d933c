package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** Whether the MQTT channel to the devices is up. */
public class MqttConnectStateResponse {
    public boolean connectState;
}
