/*
 * Callback that hands over a Wi-Fi SSID and its password.
 */
package com.calverex.smart.activator.plug.mesosphere.api;

/**
 * wifi 的密码回调
 * 
 */
public interface IThingWifiInputOperateCallback {
    void wifiInfo(String ssid, String password);
}
