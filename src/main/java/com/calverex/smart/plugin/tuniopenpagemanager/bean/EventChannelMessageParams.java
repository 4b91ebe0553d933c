package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/** A message heard on an event channel. */
public class EventChannelMessageParams {
    public String eventName;
    public Object data;
}
