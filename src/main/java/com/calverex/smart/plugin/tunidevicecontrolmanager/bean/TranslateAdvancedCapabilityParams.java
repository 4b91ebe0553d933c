package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A data point value to translate by the device's cloud rule. */
public class TranslateAdvancedCapabilityParams {
    public String deviceId;
    public String dpCode;
    public int value;
}
