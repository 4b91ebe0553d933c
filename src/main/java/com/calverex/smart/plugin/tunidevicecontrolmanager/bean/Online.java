package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A device that went on or off line. */
public class Online {
    public String deviceId;
    public boolean online;
}
