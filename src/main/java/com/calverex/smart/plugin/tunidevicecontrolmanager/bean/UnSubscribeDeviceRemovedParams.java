package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A device whose removal the mini-app no longer hears. */
public class UnSubscribeDeviceRemovedParams {
    public String deviceId;
}
