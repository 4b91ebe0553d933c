package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.Map;

/** Data points to send to a device (by id, or by code for commands); mode picks the channel. */
public class DpsPublish {
    public String deviceId;
    public Map<String, Object> dps;
    public Integer mode;
}
