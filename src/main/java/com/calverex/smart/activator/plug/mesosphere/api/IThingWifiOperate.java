/*
 * Starts a Wi-Fi change from an Activity, given the current SSID and a callback that takes an SSID
 * and password.
 */
package com.calverex.smart.activator.plug.mesosphere.api;

import android.app.Activity;

/**
 * wifi 相关的操作
 */
public interface IThingWifiOperate {
    void startWifiChangeOperate(Activity activity, String currentSsid, IThingWifiInputOperateCallback callback);
}
