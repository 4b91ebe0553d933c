package com.calverex.smart.plugin.tuniphonemanager.bean;

/** The phone: its maker, model and system. */
public class DeviceInfoResponse {
    public String brand;
    public String model;
    public String system;
    public String platform;
}
