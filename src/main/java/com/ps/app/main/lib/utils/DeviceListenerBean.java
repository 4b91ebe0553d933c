package com.ps.app.main.lib.utils;

/**
 * One device of the home list as the device-list listeners see it: id, name, module tag and
 * whether it is online.
 */
public class DeviceListenerBean {
    public String mDevicesId;
    public String mName;
    public String mTag;
    public boolean mIsOnline;
}
