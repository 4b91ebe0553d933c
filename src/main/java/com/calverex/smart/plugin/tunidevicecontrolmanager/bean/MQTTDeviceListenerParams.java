package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A device whose MQTT messages the mini-app hears. */
public class MQTTDeviceListenerParams {
    public String deviceId;
}
