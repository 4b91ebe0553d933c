package com.calverex.smart.rnplugin.trctoutdoormanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTOutdoorManagerSpec {
    void selectAlarmMode(ReadableMap params, Callback callback);

    void hasInternalNavigation(Callback callback);
}
