package com.calverex.smart.rnplugin.trctapmeventmanager;

import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTAPMEventManagerSpec {
    void event(String eventName, ReadableMap attributes);
}
