/*
 * Holds one record as plain mutable fields, each with a matching getter and setter. Nothing is
 * checked or derived, so an unset field stays null for the strings and zero for the numbers.
 */
package com.calverex.smart.optimus.sweeper.api.bean;

/**
 * The sample values in the field comments fit recordId being gid, an underscore and value joined.
 * No code here builds it or checks it that way, so each field must be set on its own.
 */
public class RecordListBean {

    /**
     * 1617503519_1.1542411044
     */
    private String recordId;
    /**
     * 1617503519
     */
    private long gid;
    /**
     * 1
     */
    private int dpId;
    /**
     * 1542411044000
     */
    private long gmtCreate;
    /**
     * 1.1542411044
     */
    private String value;
    /**
     * abcde
     */
    private String uuid;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
