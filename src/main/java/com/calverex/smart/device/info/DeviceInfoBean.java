package com.calverex.smart.device.info;

/** A device's cloud info: a type named by a device manager's interface; nothing in the build reads it. */
public class DeviceInfoBean {
}
