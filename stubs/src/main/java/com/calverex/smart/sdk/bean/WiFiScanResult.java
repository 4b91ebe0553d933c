// Stand-in for the platform SDK's Wi-Fi network as a Matter device sees it (com.calverex.smart.sdk.bean.WiFiScanResult).
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class WiFiScanResult implements Serializable {
    public String ssid;
    public int rssi;
    public int security;
}
