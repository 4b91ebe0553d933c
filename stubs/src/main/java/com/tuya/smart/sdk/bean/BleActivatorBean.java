// Stand-in for the platform SDK's single-BLE pairing request (com.tuya.smart.sdk.bean.BleActivatorBean).
package com.tuya.smart.sdk.bean;

public class BleActivatorBean {
    public long homeId;
    public String address;
    public int deviceType;
    public String uuid;
    public String productId;
}
