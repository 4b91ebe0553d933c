package com.calverex.smart.rnplugin.trctapmtrackmanager;

import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTAPMTrackManagerSpec {
    void beginEvent(String eventName, ReadableMap attributes, ReadableMap infos, String identifier);

    void trackEvent(String eventName, ReadableMap attributes, ReadableMap infos, String identifier);

    void endEvent(String eventName, ReadableMap attributes, ReadableMap infos, String identifier);
}
