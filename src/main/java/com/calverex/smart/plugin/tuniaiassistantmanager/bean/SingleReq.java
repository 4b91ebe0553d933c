package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** One history row by its id. */
public class SingleReq {
    public Long primaryId;
}
