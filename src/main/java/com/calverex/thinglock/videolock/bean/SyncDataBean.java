/*
 * Holds a dpId, a distributed flag and an ins string as public fields with no accessors, so
 * callers read and write them directly; toString labels its output SyncData.
 */
package com.calverex.thinglock.videolock.bean;

public class SyncDataBean {
    public int dpId;
    public boolean distributed;
    public String ins;

    @Override
    public String toString() {
        return "SyncData{" +
                "dpId=" + dpId +
                ", distributed=" + distributed +
                ", ins='" + ins + '\'' +
                '}';
    }
}
