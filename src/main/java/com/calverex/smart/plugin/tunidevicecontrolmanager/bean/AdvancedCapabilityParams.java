package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;

/** Data point codes of a device whose cloud translation rules are asked for. */
public class AdvancedCapabilityParams {
    public String deviceId;
    public List<String> dpCodes;
}
