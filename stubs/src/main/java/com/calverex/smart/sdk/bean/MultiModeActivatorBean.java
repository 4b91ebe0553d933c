// Stand-in for the platform SDK's dual-mode pairing request (com.calverex.smart.sdk.bean.MultiModeActivatorBean).
package com.calverex.smart.sdk.bean;

public class MultiModeActivatorBean {
    public int deviceType;
    public String uuid;
    public String address;
    public String mac;
    public String ssid;
    public String pwd;
    public String token;
    public long homeId;
    public long timeout;
}
