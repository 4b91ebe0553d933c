package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/** A device whose panel is made ready. */
public class PreloadPanelParams {
    public String deviceId;
}
