package com.calverex.smart.plugin.tuniopenpagemanager.bean;

import java.util.Map;

/** A device (or group) whose panel opens, with values handed to the panel. */
public class PanelParams {
    public String deviceId;
    public String groupId;
    public Map<String, Object> initialProps;
}
