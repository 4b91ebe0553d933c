package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** The fields of a history row to change. */
public class UpdateInfo {
    public Long primaryId;
    public String code;
    public String message;
    public String source;
    public String data;
}
