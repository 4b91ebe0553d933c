package com.calverex.smart.device.ota.bean;

/** A firmware upgrade's progress: a type named by a device manager's interface; nothing in the build reads it. */
public class OTAProgressBean {
}
