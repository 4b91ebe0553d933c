package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;

/** The devices whose changes the mini-app hears. */
public class DeviceListListenerParams {
    public List<String> deviceIdList;
}
