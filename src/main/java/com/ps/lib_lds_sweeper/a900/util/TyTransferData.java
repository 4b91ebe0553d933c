package com.ps.lib_lds_sweeper.a900.util;

/**
 * A reply of the JSON transfer protocol: its infoType, its data (a JSON text) and the optional time stamp.
 */
public class TyTransferData<T> {
    private int infoType;
    private Object data;
    private long timeStamp;

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
