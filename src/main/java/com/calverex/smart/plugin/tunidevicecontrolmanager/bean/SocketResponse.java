package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.Map;

/** A message a device sent over a local socket. */
public class SocketResponse {
    public String deviceId;
    public int type;
    public Map<String, Object> message;
}
