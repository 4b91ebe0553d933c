package com.ps.app.main.lib.bean;

/**
 * How a device connects; NULL stands for no known connection type.
 */
public enum ConnectType {
    /**
     * 蓝牙
     */
    BLE,
    /**
     * wifi
     */
    WIFI,
    /**
     * 网关
     */
    GATEWAY,
    /**
     * null
     */
    NULL
}
