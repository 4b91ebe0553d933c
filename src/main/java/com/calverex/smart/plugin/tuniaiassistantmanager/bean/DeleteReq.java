package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** The row whose request (from the same source) is deleted. */
public class DeleteReq {
    public Long primaryId;
}
