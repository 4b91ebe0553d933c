package com.calverex.smart.activator.input.wifi.inter;

/**
 * Told what the Wi-Fi input page ended with: the Wi-Fi name and password the user gave, and how the
 * page was left.
 */
public interface InputWifiCallback {
    void wifiInfo(String ssid, String password, InputWifiClickTypeEnum clickType);
}
