package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;

/** The devices found of those asked for. */
public class DeviceListResp {
    public List<DeviceInfo> deviceInfos;
}
