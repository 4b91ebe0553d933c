package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A device whose removal the mini-app hears. */
public class SubscribeDeviceRemovedParams {
    public String deviceId;
}
