package com.calverex.smart.rnplugin.trctavsmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTAVSManagerSpec {
    void avsCompanionLogin(ReadableMap params, Callback success, Callback fail);
}
