package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A value as its cloud rule shows it. */
public class TranslateAdvancedCapabilityResponse {
    public String value;
}
