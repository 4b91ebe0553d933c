// Stand-in for the platform's transfer-channel frame (com.calverex.smart.home.sdk.bean.TransferDataBean):
// the device that sent it and its raw bytes.
package com.calverex.smart.home.sdk.bean;

public class TransferDataBean {
    private final String devId;
    private final byte[] data;

    public TransferDataBean(String devId, byte[] data) {
        this.devId = devId;
        this.data = data;
    }

    public String getDevId() {
        return devId;
    }

    public byte[] getData() {
        return data;
    }
}
