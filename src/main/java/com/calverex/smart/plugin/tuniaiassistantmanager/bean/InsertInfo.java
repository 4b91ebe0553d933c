package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** A row the mini-app writes into the history. */
public class InsertInfo {
    public String code;
    public String message;
    public String requestId;
    public String source;
    public String data;
    public String type;
}
