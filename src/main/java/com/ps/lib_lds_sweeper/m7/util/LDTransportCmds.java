/*
 * Pairs an integer info type with a payload, one entry in the list that
 * LDTransport3000.creatCmds3000 wraps.
 */
package com.ps.lib_lds_sweeper.m7.util;

public class LDTransportCmds<T> {
    private int infoType;
    private T data;

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
