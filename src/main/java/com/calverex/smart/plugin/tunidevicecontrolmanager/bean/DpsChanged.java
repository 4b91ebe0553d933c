package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.Map;

/** Data points a device reported (by id and by code). */
public class DpsChanged {
    public String deviceId;
    public Map<String, Object> dps;
    public Map<String, Object> dpCodes;
}
