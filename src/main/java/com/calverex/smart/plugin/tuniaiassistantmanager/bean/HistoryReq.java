package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** A page of the chat history: up to size rows older than primaryId (none: the newest), of one type or all. */
public class HistoryReq {
    public String type;
    public Integer size;
    public Integer primaryId;
    public String requestId;
}
