/*
 * A history row's fields as public boxed values, so any field may be null.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** One history row. */
public class SingleRes {
    public Long primaryId;
    public String requestId;
    public String source;
    public String data;
    public Integer code;
    public String type;
    public Long createTime;
}
