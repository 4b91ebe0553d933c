package com.calverex.smart.plugin.tuniphonemanager.bean;

/** A Wi-Fi network: its name, access point, whether it has a password, and its signal (0-100). */
public class WifiInfo {
    public String SSID;
    public String BSSID;
    public boolean secure;
    public int signalStrength;
}
