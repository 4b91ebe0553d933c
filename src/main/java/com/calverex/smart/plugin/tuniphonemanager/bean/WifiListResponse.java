package com.calverex.smart.plugin.tuniphonemanager.bean;

import java.util.List;

/** The Wi-Fi networks the phone found. */
public class WifiListResponse {
    public List<WifiInfo> wifiList;
}
