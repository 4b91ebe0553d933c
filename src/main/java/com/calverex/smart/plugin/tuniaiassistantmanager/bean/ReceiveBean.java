package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** A message of the assistant, as JSON, for the mini-app. */
public class ReceiveBean {
    public String data;
}
