package com.calverex.smart.device.share.bean;

/** A page of share contacts: a type named by a device manager's interface; nothing in the build reads it. */
public class ShareDevicesContactListResultBean {
}
