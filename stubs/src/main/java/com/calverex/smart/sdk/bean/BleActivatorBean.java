// Stand-in for the platform SDK's single-BLE pairing request (com.calverex.smart.sdk.bean.BleActivatorBean).
package com.calverex.smart.sdk.bean;

public class BleActivatorBean {
    public long homeId;
    public String address;
    public int deviceType;
    public String uuid;
    public String productId;
}
