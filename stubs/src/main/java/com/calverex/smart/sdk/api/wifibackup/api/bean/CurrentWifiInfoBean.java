// Stand-in for the platform SDK's gateway Wi-Fi info (com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean).
package com.calverex.smart.sdk.api.wifibackup.api.bean;

public class CurrentWifiInfoBean {
    public String ssid;
    public int signal;
}
