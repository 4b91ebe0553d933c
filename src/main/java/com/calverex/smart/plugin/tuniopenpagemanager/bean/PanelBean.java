package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/** A device (or group) whose panel opens. */
public class PanelBean {
    public String deviceId;
    public String groupId;
}
