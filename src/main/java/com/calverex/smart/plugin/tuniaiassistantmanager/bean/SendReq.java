package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** A message to the assistant: its text (block), type (TEXT or SKILL) and options as JSON. */
public class SendReq {
    public String requestId;
    public String type;
    public String block;
    public String options;
}
