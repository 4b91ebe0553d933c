package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.Map;

/** A message to a device over the local network. */
public class LanMessageParams {
    public String deviceId;
    public Map<String, Object> message;
    public int protocol;
}
