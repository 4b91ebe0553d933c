package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.Map;

/** A message to a device over MQTT, of a protocol number. */
public class MqttMessage {
    public String deviceId;
    public Map<String, Object> message;
    public int protocol;
}
