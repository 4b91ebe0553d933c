package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** A new request id of the assistant's channel. */
public class WebSocketRequestInfo {
    public String requestId;
}
