package com.ps.app.main.lib.bean;

/**
 * The device an event is about (a shared device unbound, 263; a device gone offline, 274).
 */
public class SharedEventBean {
    private String devId;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
}
