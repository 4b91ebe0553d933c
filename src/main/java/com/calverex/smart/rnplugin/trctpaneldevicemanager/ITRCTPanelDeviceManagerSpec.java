package com.calverex.smart.rnplugin.trctpaneldevicemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTPanelDeviceManagerSpec {
    void getDpsTimeWithDevId(String devId, ReadableArray dpsKeys, Callback callback);

    void getDeviceOnlineWithDevId(String devId, Callback callback);
}
