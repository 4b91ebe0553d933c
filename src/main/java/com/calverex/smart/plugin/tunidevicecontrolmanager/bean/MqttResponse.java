package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.Map;

/** A message a device sent over MQTT. */
public class MqttResponse {
    public String deviceId;
    public int protocol;
    public Map<String, Object> message;
}
