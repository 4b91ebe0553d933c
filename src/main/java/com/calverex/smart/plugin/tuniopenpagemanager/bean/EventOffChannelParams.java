package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/** An event channel a page stops listening on. */
public class EventOffChannelParams {
    public String eventName;
}
