package com.calverex.smart.plugin.tuniappinfomanager.bean;

/** The answer of getCurrentWifiSSID: the Wi-Fi the phone is on. */
public class SystemWirelessInfoBean {
    public String ssId;
}
