package com.calverex.smart.activator.input.wifi.inter;

/**
 * How the Wi-Fi input page was left: confirmed, cancelled, skipped (a device that needs no Wi-Fi),
 * the 2.4/5 GHz choice, or the device's Wi-Fi not found.
 */
public enum InputWifiClickTypeEnum {
    CONFIRM, CANCEL, SKIP, MIX_FREQ, NOT_FIND_WIFI
}
