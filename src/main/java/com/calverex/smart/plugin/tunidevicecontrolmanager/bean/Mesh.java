package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

/** A gateway (or mesh) whose sub-devices are asked for. */
public class Mesh {
    public String meshId;
}
