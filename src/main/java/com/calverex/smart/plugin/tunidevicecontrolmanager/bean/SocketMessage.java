package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.Map;

/** A message to a device over a local socket. */
public class SocketMessage {
    public String deviceId;
    public int type;
    public Map<String, Object> message;
}
