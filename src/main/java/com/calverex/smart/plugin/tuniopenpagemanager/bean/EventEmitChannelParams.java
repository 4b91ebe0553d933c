package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/** A message sent on an event channel. */
public class EventEmitChannelParams {
    public String eventName;
    public Object data;
}
