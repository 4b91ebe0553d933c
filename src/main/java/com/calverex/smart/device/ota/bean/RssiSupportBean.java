package com.calverex.smart.device.ota.bean;

/** Whether a device reports its signal: a type named by a device manager's interface; nothing in the build reads it. */
public class RssiSupportBean {
}
