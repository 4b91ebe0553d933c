package com.calverex.smart.rnplugin.trctnavmanager;

import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTNavManagerSpec {
    void pushWithUIID(String uiId, ReadableMap initialProps);

    void pushWithDevID(String devID, ReadableMap initialProps);

    void broadcastMessage(String broadcastID, ReadableMap data);

    void closeAllPanels();

    void receiveBroadcast(ReadableMap data);

    void broadcastReceiverRegister(String broadcastID);
}
