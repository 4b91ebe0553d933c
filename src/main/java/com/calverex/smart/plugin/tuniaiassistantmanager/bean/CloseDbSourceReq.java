package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** The home whose history is cleared (none: the current home). */
public class CloseDbSourceReq {
    public String homeId;
}
