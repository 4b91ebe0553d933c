package com.calverex.smart.device.share.bean;

/** A request to accept a share: a type named by a device manager's interface; nothing in the build reads it. */
public class AcceptShareRequestBean {
}
