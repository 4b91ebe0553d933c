package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/** An event channel a page listens on. */
public class EventChannelParams {
    public String eventName;
}
