package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The devices of a group. */
public class DeviceListResponse {
    public List<DeviceInfo> deviceList;
}
