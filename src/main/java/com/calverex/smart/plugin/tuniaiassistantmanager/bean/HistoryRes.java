package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** A page of the chat history as JSON. */
public class HistoryRes {
    public String data;
}
