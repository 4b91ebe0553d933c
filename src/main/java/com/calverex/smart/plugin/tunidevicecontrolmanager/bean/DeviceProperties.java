package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.Map;

/** The properties kept on a device. */
public class DeviceProperties {
    public Map<String, Object> properties;
}
