package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** An MQTT protocol number whose messages the mini-app hears. */
public class MQTTProtocolListenerParams {
    public int protocol;
}
