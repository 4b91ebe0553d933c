package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;

/** Devices asked for by id. */
public class DeviceListReq {
    public List<String> deviceIds;
}
