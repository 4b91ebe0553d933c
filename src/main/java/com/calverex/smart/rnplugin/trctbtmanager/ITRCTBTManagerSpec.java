package com.calverex.smart.rnplugin.trctbtmanager;

import com.facebook.react.bridge.Callback;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTBTManagerSpec {
    void isBTCapabilitySupport(String deviceId, Callback callback);

    void getBTInfo(String deviceId, Callback success, Callback failure);

    void createBTbond(String mac, Callback success, Callback failure);

    void removeBTbond(String mac, Callback success, Callback failure);
}
