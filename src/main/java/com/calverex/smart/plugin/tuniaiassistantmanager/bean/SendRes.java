package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** The message sent: its request, its row and the channel's answer code. */
public class SendRes {
    public String requestId;
    public int primaryId;
    public String code;
}
